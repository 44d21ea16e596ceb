/*
 * Lists a fixed set of seven country names and opens a details screen for the one tapped. The list
 * is built in setUserVisibleHint once the fragment becomes visible, reusing the view inflated in
 * onCreateView. CountryWiseAdapter calls back onClick with the posts for that country, which are
 * handed over through the PostListHelper singleton rather than the intent.
 */
package com.mm.dogidentifier.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.adapters.CountryWiseAdapter;
import com.mm.dogidentifier.feed.main.countryDetails.CountryDetailsActivity;
import com.mm.dogidentifier.retrofit.models.Post;
import com.mm.dogidentifier.utils.PostListHelper;

import java.util.ArrayList;
import java.util.List;

public class CountryWiseFragment extends Fragment implements CountryWiseAdapter.IClick {
    View view;
    Activity activity;
    RecyclerView recyclerView;
    CountryWiseAdapter adapter;
    /**
     * Double-brace initialisation: an anonymous ArrayList subclass whose instance initializer adds
     * the names, in the row order passed to the adapter.
     */
    List<String> countriesName = new ArrayList<String>() {{
        add("United States");
        add("Germany");
        add("France");
        add("United Kingdom");
        add("Taiwan");
        add("India");
        add("Netherlands");

    }};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_country_wise, container, false);
        activity = getActivity();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads view, so onCreateView must have run before a visible hint arrives. Each visible
        // hint rebuilds the adapter and layout manager.
        if (isVisibleToUser) {
            recyclerView = view.findViewById(R.id.countryWiseRecyclerView);
            adapter = new CountryWiseAdapter(activity, countriesName, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(int position, List<Post> posts, String country) {
        Intent intent = new Intent(activity, CountryDetailsActivity.class);
        Bundle bundle = new Bundle();
        // CountryDetailsActivity must read the posts from this shared helper; the bundle added
        // below is empty and only the country name rides in the intent.
        PostListHelper.getInstance().setPosts(posts);
        intent.putExtras(bundle);
        intent.putExtra("COUNTRY", country);
        startActivity(intent);
    }
}
