/*
 * Shows the History entries from HistoryViewModel in a RecyclerView, switching to a no-records
 * layout whenever the observed list is empty. The view model is scoped to this fragment, and its
 * LiveData is observed with the view's lifecycle owner. One HistoryAdapter is created per view and
 * re-attached on each non-empty emission.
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

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.adapters.HistoryAdapter;
import com.mm.dogidentifier.interfaces.database.entities.History;
import com.mm.dogidentifier.ui.viewmodels.HistoryViewModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {
    public static final int NUMBER_OF_ADS = 2;
    View view;
    private RecyclerView recyclerView;
    HistoryViewModel viewModel;
    ConstraintLayout noRecordLayout;
    Context context;
    private ProgressDialog dialog;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private List<History> historyList = new ArrayList<>();
    private int count = 0;

    public static Fragment newInstance() {
        return new HistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        // Fragment-scoped, so it outlives a destroyed view and hands the new view the same
        // LiveData.
        viewModel = ViewModelProviders.of(HistoryFragment.this).get(HistoryViewModel.class);

        context = getContext();
        dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.please_wait);
        recyclerView = view.findViewById(R.id.recyclerView_history_mainView);
        noRecordLayout = view.findViewById(R.id.noRecordLayout);
        // Created once per onCreateView and captured by the observer below, so every emission
        // updates this same instance.
        HistoryAdapter adapter = new HistoryAdapter();
        // Observed with the view as owner, so a recreated view's observer replaces the old one. The
        // lambda's historyList shadows the field of the same name, which stays empty.
        viewModel.getAllHistory().observe(getViewLifecycleOwner(), historyList -> {
            if (!historyList.isEmpty()) {
                noRecordLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The list is set before re-attaching, so the adapter binds the latest list when
                // attached.
                adapter.setHistoryList(historyList);
                recyclerView.setAdapter(adapter);
            } else {
                // An empty emission only hides the list. The adapter still holds the last
                // non-empty list, and INVISIBLE keeps its layout space.
                noRecordLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
        });

        return view;
    }

}
