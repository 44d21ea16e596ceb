/*
 * Shows a three-column grid of image URLs for a breed, passed in as a ParcelableResult under the
 * "parcelableResult" argument. When the result is present, onCreateView builds a GalleryAdapter
 * from its URLs and label and hides the progress bar; without it the grid stays empty. The nested
 * ImageSearchAsyncTask shows the progress bar before running. Afterwards it builds the same grid
 * from parcelableResult when imagesResponse is set, and shows a sorry toast otherwise.
 */
package com.mm.dogidentifier.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.adapters.GalleryAdapter;
import com.mm.dogidentifier.retrofit.Common;
import com.mm.dogidentifier.retrofit.RapidImageSearchServices;
import com.mm.dogidentifier.utils.ParcelableResult;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GalleryFragment extends Fragment {

    private static final String NO_OF_IMAGES = "10";
    private static final String API_KEY = "YOUR_RAPIDAPI_KEY";

    RecyclerView recyclerView;
    GalleryAdapter adapter;
    RapidImageSearchServices mServices;
    Response<ResponseBody> imagesResponse;
    ProgressBar progressBar;
    List<String> imageUrlsList;
    ParcelableResult parcelableResult;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        mServices = Common.getImagesSearchServices();
        recyclerView = view.findViewById(R.id.galleryRecyclerview);
        progressBar = view.findViewById(R.id.progressBar);

        if (getArguments() != null) {
            parcelableResult = getArguments().getParcelable("parcelableResult");
        }
        if(parcelableResult != null){

            adapter = new GalleryAdapter(App.getInstance(),parcelableResult.getImageUrls(),parcelableResult.getLabel());
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
            progressBar.setVisibility(View.INVISIBLE);

        }


        return view;
    }


    public class ImageSearchAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the bar is visible while the task
            // runs.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // imagesResponse is a fragment field, not a result of this task. The grid is rebuilt
            // from parcelableResult, which must be non-null here.
            if (imagesResponse != null) {
                progressBar.setVisibility(View.GONE);

                adapter = new GalleryAdapter(App.getInstance(),parcelableResult.getImageUrls(),parcelableResult.getLabel());
                recyclerView.setHasFixedSize(false);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // getContext and getString need the fragment to still be attached when the task
                // finishes.
                Toast.makeText(getContext(), getString(R.string.sorry_message), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

    }
}
