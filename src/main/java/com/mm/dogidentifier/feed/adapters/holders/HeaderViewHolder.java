/*
 * Fills a header row with a horizontal list of filters. On each bind it builds a filter adapter
 * with the filter position given at construction and attaches it to the row's nested list. It then
 * asks the filter manager for all filters, hands the result to the adapter, and sets the listener
 * that reacts to filter taps.
 */
package com.mm.dogidentifier.feed.adapters.holders;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.adapters.InsectFilterAdapter;
import com.mm.dogidentifier.feed.adapters.PostsAdapter;
import com.mm.dogidentifier.feed.adapters.TrendingPostAdapter;
import com.mm.dogidentifier.feed.repositories.managers.FilterManager;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    private InsectFilterAdapter adapter;
    private Activity baseActivity;
    private TrendingPostAdapter.OnItemClickListener onItemClickListener;
    private View view;
    private PostsAdapter.Callback callback;
    private RecyclerView recyclerView;
    private FilterManager filterManger;
    /**
     * Passed unchanged to every filter adapter this holder builds, so it stays the same for the
     * holder's lifetime.
     */
    private final int filterPosition;
    InsectFilterAdapter.ClickListener clickListener;

    public HeaderViewHolder(View view, Activity baseActivity, FilterManager filterManager,
                            TrendingPostAdapter.OnItemClickListener onItemClickListener,
                            PostsAdapter.Callback callback, InsectFilterAdapter.ClickListener clickListener, int filterPosition) {
        super(view);
        this.baseActivity = baseActivity;
        this.onItemClickListener = onItemClickListener;
        this.view = view;
        this.callback = callback;
        recyclerView = view.findViewById(R.id.insectSpeciesRecyclerView);
        filterManger = filterManager;
        this.clickListener = clickListener;
        this.filterPosition = filterPosition;
    }

    public void bindData() {
        initFeaturedView();
    }

    /**
     * Each call replaces the nested list's adapter with a new one, so rebinding the header
     * requests the filters from the manager again.
     */
    private void initFeaturedView() {
        InsectFilterAdapter adapter = new InsectFilterAdapter(baseActivity, filterManger, filterPosition, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false));

        recyclerView.setAdapter(adapter);
        filterManger.getAllFilters(adapter::setList);
        adapter.setClickListener(clickListener);
    }
}
