/*
 * Fills a three-column grid with posts fetched from PostManager for the locality geocoded from the
 * last known location. The fetch first runs when the view is created. It runs again after any
 * permission dialog result, and on each LocationPermissionEvent that arrives while the fragment is
 * between onStart and onStop. Each run ends in one of three states: a message when no city is
 * known, a message over an emptied grid when the server returns no posts, or a filled grid. A
 * tapped cell passes only the post id on to PostDetailsActivity.
 */
package com.mm.dogidentifier.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.events.LocationPermissionEvent;
import com.mm.dogidentifier.feed.adapters.CountryPostsImagesAdapter;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.utils.Utils;
import com.mm.dogidentifier.retrofit.models.Post;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab of the posts made in the city of the device's last known location; without a location
 * permission it asks for one, and it loads them again on the answer or when MainActivity reports a
 * location permission result. A tap opens the post.
 */
public class NearByInsectFragment extends Fragment implements CountryPostsImagesAdapter.IClick {
    /**
     * onRequestPermissionsResult does not compare this code, so a permission result with any
     * request code triggers a reload.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView messageTextView;
    private CountryPostsImagesAdapter adapter;
    /**
     * This list is handed to the adapter when the view is created. loadPosts clears and refills
     * this same object instead of replacing it, and then calls notifyDataSetChanged.
     */
    private final List<Post> posts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_by_insect, container, false);
        recyclerView = view.findViewById(R.id.nearbyRecyclerView);
        progressBar = view.findViewById(R.id.nearbyProgressBar);
        messageTextView = view.findViewById(R.id.nearbyMessageTextView);
        adapter = new CountryPostsImagesAdapter(posts, getActivity(), this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        // The load runs before the permission check. While the dialog is up, the
        // location_not_found message can show, and the dialog's answer then loads again.
        loadPosts();
        if (!Utils.hasLocationPermission(getActivity())) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
        return view;
    }

    /**
     * Granted or refused, the posts are loaded again; without a permission the message stays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadPosts();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events posted while the fragment is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationPermissionEvent(LocationPermissionEvent event) {
        loadPosts();
    }

    private void loadPosts() {
        String cityName = getCityName();
        if (cityName == null) {
            showMessage(R.string.location_not_found);
            return;
        }
        // A message left by an earlier run is hidden here; otherwise a stale location_not_found
        // would stay over the grid once a city is found.
        messageTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The callback replaces the whole list with the answer. This callback is the only place in
        // this class that hides the progress bar.
        PostManager.getInstance(getActivity()).getPostsListByCityName(list -> {
            progressBar.setVisibility(View.GONE);
            posts.clear();
            posts.addAll(list);
            adapter.notifyDataSetChanged();
            // An empty answer still clears the old posts first, so the no_posts_nearby message
            // never shows over stale cells.
            if (list.isEmpty()) {
                showMessage(R.string.no_posts_nearby);
            }
        }, cityName);
    }

    private void showMessage(int messageId) {
        messageTextView.setText(messageId);
        messageTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The locality of the newest last known location, or null without a location permission, a
     * location or a geocoder answer.
     */
    private String getCityName() {
        Address address = Utils.getLastKnownAddress(getActivity());
        // getLocality can itself be null for an address without a locality, and loadPosts treats
        // that the same as having no address.
        return address == null ? null : address.getLocality();
    }

    @Override
    public void onClick(String id) {
        Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
        intent.putExtra(PostDetailsActivity.POST_ID_EXTRA_KEY, id);
        startActivity(intent);
    }
}
