/*
 * Shows a list of posts as image tiles in a RecyclerView. Each bound row asks the shared
 * PostManager to load that post's medium-size image through GlideApp into the row's ImageView. A
 * tap reports the post's id through IClick. The list is kept by reference, so the caller must
 * notify the adapter after it changes the list.
 */
package com.mm.dogidentifier.feed.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.retrofit.models.Post;

import java.util.List;

public class CountryPostsImagesAdapter extends RecyclerView.Adapter<CountryPostsImagesAdapter.ViewHolder> {

    List<Post> list;
    PostManager postManager;
    private Activity context;
    IClick iClick;

    /**
     * The caller's list is stored without copying, and one PostManager is fetched here so that
     * every bind reuses it.
     */
    public CountryPostsImagesAdapter(List<Post> list, Activity context, IClick iClick) {
        this.list = list;
        this.context = context;
        postManager = PostManager.getInstance(context);
        this.iClick = iClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.country_posts_images_layout, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        postManager.loadImageMediumSize(GlideApp.with(context), list.get(position).getImageTitle(), holder.postImageView);
        // The lambda captures the position given at bind time and reads the list at that index
        // only when the row is tapped.
        holder.itemView.setOnClickListener(v -> iClick.onClick(list.get(position).getId()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView postImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            postImageView = itemView.findViewById(R.id.postImageView);
        }
    }

    /**
     * Receives the id of the tapped post.
     */
    public interface IClick {
        public void onClick(String id);
    }

}
