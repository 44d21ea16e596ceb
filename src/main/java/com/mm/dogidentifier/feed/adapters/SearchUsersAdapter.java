/*
 * Shows profiles in user_item_list_view rows with photo, username and followers count, and reports
 * a row tap with the tapped profile and its photo view. The tapped row's position is kept, so the
 * screen can read that profile back with getSelectedItem and replace it with updateSelectedItem
 * after it changes.
 */
package com.mm.dogidentifier.feed.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.feed.utils.ImageUtil;
import com.mm.dogidentifier.feed.views.customViews.CircularImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Users found by a search: photo, name and followers count. The user last tapped is the selected one.
 */
public class SearchUsersAdapter extends RecyclerView.Adapter<SearchUsersAdapter.ViewHolder> {

    private final Activity activity;
    private final OnItemClickListener onItemClickListener;
    private List<Profile> profiles = new ArrayList<>();
    /**
     * NO_POSITION until a row is tapped; getSelectedItem and updateSelectedItem index the list
     * with it, so they need a tap first.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public SearchUsersAdapter(Activity activity, OnItemClickListener onItemClickListener) {
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<Profile> profiles) {
        // Copies the list, so changes to the caller's list do not alter the rows.
        this.profiles = new ArrayList<>(profiles);
        notifyDataSetChanged();
    }

    public Profile getSelectedItem() {
        return profiles.get(selectedPosition);
    }

    public void updateSelectedItem(Profile profile) {
        profiles.set(selectedPosition, profile);
        notifyItemChanged(selectedPosition);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_list_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Profile profile = profiles.get(position);
        holder.nameTextView.setText(profile.getUsername());
        // The count is narrowed to int for the plurals lookup; for example, 3 followers give "3 "
        // followed by the quantity string chosen for 3, formatted with 3.
        int followersCount = (int) profile.getFollowersCount();
        holder.followersTextView.setText(followersCount + " " + activity.getResources().getQuantityString(R.plurals.followers_counter_format, followersCount, followersCount));
        // The stub is set when there is no photo, so a recycled row never keeps the previous
        // user's picture.
        if (profile.getPhotoUrl() != null) {
            ImageUtil.loadImage(GlideApp.with(activity), profile.getPhotoUrl(), holder.photoImageView);
        } else {
            holder.photoImageView.setImageResource(R.drawable.ic_stub);
        }
        // The listener is rebuilt on every bind so it carries this bind's profile; the position
        // comes from getAdapterPosition at tap time, which follows any moves since binding.
        holder.itemView.setOnClickListener(view -> {
            selectedPosition = holder.getAdapterPosition();
            onItemClickListener.onItemClick(profile, holder.photoImageView);
        });
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircularImageView photoImageView;
        TextView nameTextView;
        TextView followersTextView;

        ViewHolder(View itemView) {
            super(itemView);
            photoImageView = itemView.findViewById(R.id.photoImageView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            followersTextView = itemView.findViewById(R.id.followersTextView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Profile profile, View view);
    }
}
