/*
 * Shows species as filter choices by reusing the dog_profile_item layout. Each row shows the
 * species name and an image that FilterManager loads from the species URL. A tap reports the
 * position and name to a ClickListener. That listener is set separately through setClickListener
 * and is read only when a row is tapped. It must be set before any row is tapped.
 */
package com.mm.dogidentifier.feed.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.models.Species;
import com.mm.dogidentifier.feed.repositories.managers.FilterManager;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.feed.views.customViews.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    ClickListener clickListener;
    /**
     * This is public and is replaced wholesale by setList. It starts empty, so nothing shows until
     * a list is supplied.
     */
    public List<Species> itemList = new ArrayList<>();
    Context context;
    FilterManager filterManger;

    public FilterAdapter(Context context, FilterManager filterManger) {
        this.context = context;
        this.filterManger = filterManger;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.dog_profile_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Species data = itemList.get(position);
        holder.profileNameTextView.setText(data.getName());
        filterManger.loadImage(GlideApp.with(context), data.getUrl(), holder.profileImageView);
        // The species object is captured at bind time, so the name reported is the one this row
        // displays.
        holder.itemView.setOnClickListener(v -> {
            clickListener.onClick(position, data.getName());
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * The caller's list is held by reference, and every row is redrawn.
     */
    public void setList(List<Species> list) {
        this.itemList = list;
        notifyDataSetChanged();
    }

    /**
     * Because the listener is read at tap time, setting it later also covers rows that are already
     * bound.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircularImageView profileImageView;
        TextView profileNameTextView;
        ImageView tick_image;

        public ViewHolder(View itemView) {
            super(itemView);
            profileImageView = itemView.findViewById(R.id.dogProfileImageView);
            profileNameTextView = itemView.findViewById(R.id.dogNameTextView);
            tick_image = itemView.findViewById(R.id.tick_mark);
        }
    }

    /**
     * Gets the tapped row's position and the species name.
     */
    public interface ClickListener {
        void onClick(int position, String name);
    }

}
