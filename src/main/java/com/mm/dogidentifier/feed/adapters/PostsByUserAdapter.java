/*
 * Shows posts in post_item_list_view rows and relays taps to a CallBack, which must be set before
 * loading or before any tap. loadPosts asks PostManager for the user's posts and replaces the
 * list. A row tap records its position, and removeSelectedPost and updateSelectedPost then act on
 * that row. loadPosts and removeSelectedPost report the new count through onPostsListChanged;
 * setList alone does not.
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
import com.mm.dogidentifier.feed.adapters.holders.PostViewHolder;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostChangedListener;
import com.mm.dogidentifier.feed.utils.LogUtil;
import com.mm.dogidentifier.feed.views.customViews.CustomLinearLayout;
import com.mm.dogidentifier.retrofit.models.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * Post rows of one user (loadPosts), or of a list handed over (setList). The post last tapped is the selected
 * one, which the details screen may have changed or removed.
 */
public class PostsByUserAdapter extends RecyclerView.Adapter<PostViewHolder> {

    private static final String TAG = PostsByUserAdapter.class.getSimpleName();

    private final Activity activity;
    private final String userId;
    /**
     * Own copy made by setList; positions in this list are the adapter positions that every click
     * handler uses.
     */
    private List<Post> postList = new ArrayList<>();
    private CallBack callBack;
    /**
     * NO_POSITION until a row is tapped; removeSelectedPost and updateSelectedPost index the list
     * with it, so they need a tap first.
     */
    private int selectedPostPosition = RecyclerView.NO_POSITION;

    public PostsByUserAdapter(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<Post> list) {
        postList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * A list that arrives after the screen has closed is dropped as cancelled.
     */
    public void loadPosts() {
        PostManager.getInstance(activity).getPostsListByUser(list -> {
            if (activity.isFinishing()) {
                callBack.onPostLoadingCanceled();
                return;
            }
            setList(list);
            // Reports the size of the received list, which equals getItemCount right after setList
            // copies it.
            callBack.onPostsListChanged(list.size());
        }, userId);
    }

    public void removeSelectedPost() {
        // Removes by index. For example, with 5 posts and row 2 selected, post 3 moves to index 2,
        // 4 posts remain and onPostsListChanged gets 4. selectedPostPosition stays at 2, which now
        // points at the former post 3.
        postList.remove(selectedPostPosition);
        notifyItemRemoved(selectedPostPosition);
        callBack.onPostsListChanged(postList.size());
    }

    public void updateSelectedPost() {
        // Copied to a local so the reply updates the row tapped now, even if another tap changes
        // selectedPostPosition before the fetch returns.
        int position = selectedPostPosition;
        PostManager.getInstance(activity).getSinglePostValue(postList.get(position).getId(), new OnPostChangedListener() {
            @Override
            public void onObjectChanged(Post post) {
                // Replaces the old entry in place and redraws just that row.
                postList.set(position, post);
                notifyItemChanged(position);
            }

            @Override
            public void onError(String errorText) {
                // A failed fetch leaves the old post on screen and only logs the error text.
                LogUtil.logError(TAG, "updateSelectedPost", new RuntimeException(errorText));
            }
        });
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item_list_view, parent, false);
        return new PostViewHolder(view, new PostViewHolder.OnClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                selectedPostPosition = position;
                callBack.onItemClick(postList.get(position), view);
            }

            @Override
            public void onAuthorClick(int position, View view) {
            }

            @Override
            public void onShareClick(int position, View view) {
                callBack.onShareClick(postList.get(position), view);
            }

            @Override
            public void onFollowClick(int position, TextView followTextView, CustomLinearLayout followLayout) {
                // Follow taps and followers-count taps hand over the post id rather than the Post.
                callBack.onFollowButtonClick(postList.get(position).getId(), followTextView, followLayout);
            }

            @Override
            public void onFollowersCountClick(int position) {
                callBack.onFollowersCountClick(postList.get(position).getId());
            }
        }, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        holder.bindData(postList.get(position));
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    public interface CallBack {
        void onItemClick(Post post, View view);

        void onPostsListChanged(int count);

        void onPostLoadingCanceled();

        void onFollowButtonClick(String postId, TextView followTextView, CustomLinearLayout followLayout);

        void onShareClick(Post post, View view);

        void onFollowersCountClick(String postId);
    }
}
