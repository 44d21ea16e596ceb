/*
 * Shows the saved favourites from FavouriteViewModel in a RecyclerView, or a no-records layout
 * when there are none. onCreateView gets the view model scoped to this fragment, logs an analytics
 * event, and observes the favourites LiveData. Each emission toggles between the list and the
 * empty layout.
 */
package com.mm.dogidentifier.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.adapters.FavouritesAdapter;
import com.mm.dogidentifier.managers.AnalyticsManager;
import com.mm.dogidentifier.ui.viewmodels.FavouriteViewModel;

import java.util.ArrayList;
import java.util.List;

public class FavouritesFragment extends Fragment {
    public static final int NUMBER_OF_ADS = 2;
    View view;
    RecyclerView recyclerView;
    FavouriteViewModel viewModel;
    ConstraintLayout noRecordLayout;
    Context context;
    private ProgressDialog dialog;
    private List<Object> favouriteList = new ArrayList<>();
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    private int count = 0;


    public static Fragment newInstance() {
        return new FavouritesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favourites, container, false);
        // Scoped to the fragment, so the view model outlives a destroyed view while the observer
        // below is tied to the view.
        viewModel = ViewModelProviders.of(FavouritesFragment.this).get(FavouriteViewModel.class);

        context = getContext();
        dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.please_wait);
        // Sent on every view creation, including when the fragment returns from the back stack,
        // not once per fragment instance.
        AnalyticsManager.getInstance().sendAnalytics("favourites_post_shown", "favourites_fragments");


        recyclerView = view.findViewById(R.id.recyclerView_favourites_mainView);
        noRecordLayout = view.findViewById(R.id.noRecordLayout);

        // One adapter instance per view, captured by the observer and re-attached on every
        // non-empty emission.
        FavouritesAdapter adapter = new FavouritesAdapter();

        // Observed with the view as owner, so updates stop when the view is destroyed. Each
        // non-empty update re-sets the adapter.
        viewModel.getAllFavourite().observe(getViewLifecycleOwner(), favouritesList -> {
            if (!favouritesList.isEmpty()) {
                noRecordLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setFavouritesList(favouritesList);
                recyclerView.setAdapter(adapter);
            } else {
                // On an empty list the adapter keeps its previous data and the list is only
                // hidden; INVISIBLE keeps its layout space.
                noRecordLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
        });
        return view;
    }


}
