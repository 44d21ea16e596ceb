/*
 * Shows the images of the posts that belong to one dog id. The adapter starts empty, and nothing
 * appears until loadPosts is called. loadPosts checks the network first, then asks PostManager for
 * the dog's posts. Each result replaces the whole list and redraws every row. Rows load
 * medium-size images through GlideApp.
 */
package com.mm.dogidentifier.feed.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.retrofit.models.Post;
import com.mm.dogidentifier.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class DogImagesAdapter extends RecyclerView.Adapter<DogImagesAdapter.ViewHolder> {
    /**
     * The adapter owns this list. It starts empty, so getItemCount is 0 until data arrives, and
     * setList refills it in place instead of replacing it.
     */
    private List<Post> postList = new ArrayList<>();
    private String dogId;
    PostManager postManager;


    Activity activity;

    public DogImagesAdapter(Activity activity, String dogId) {
        this.activity = activity;
        this.dogId = dogId;
        postManager = PostManager.getInstance(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.dog_images_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DogImagesAdapter.ViewHolder holder, int position) {
        Post post = postList.get(position);
        postManager.loadImageMediumSize(GlideApp.with(activity), post.getImageTitle(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }


    public void loadPosts() {
        // With no network, a toast is shown and no request is made, so the list keeps its previous
        // contents, which are empty on the first call.
        if (!NetworkUtil.isNetWorkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.internet_connection_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each call to onListChanged replaces the adapter's contents with the delivered list.
        OnDataChangedListener<Post> onDataChangedListener = new OnDataChangedListener<Post>() {
            @Override
            public void onListChanged(List<Post> list) {
                setList(list);
            }
        };
        PostManager.getInstance(activity).getPostsListByDog(onDataChangedListener, dogId);
    }

    /**
     * Clearing and then calling addAll copies the elements, so the adapter never shares the
     * caller's list. notifyDataSetChanged redraws all rows because no per-item difference is
     * computed.
     */
    private void setList(List<Post> list) {
        this.postList.clear();
        this.postList.addAll(list);
        notifyDataSetChanged();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView =  itemView.findViewById(R.id.postImageView);
        }
    }
}
