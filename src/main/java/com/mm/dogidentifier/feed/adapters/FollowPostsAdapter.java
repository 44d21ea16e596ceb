/*
 * Shows followed posts in post_item_list_view rows through FollowPostViewHolder and forwards row
 * taps to a CallBack that the screen sets. Item and share taps turn the row position into its
 * Post, while author and follow taps pass the bare position. Tapping a row stores its position,
 * and that row is then bound from a FollowingPost that holds only the post id instead of the
 * cached Post.
 */
package com.mm.dogidentifier.feed.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.adapters.holders.FollowPostViewHolder;
import com.mm.dogidentifier.feed.adapters.holders.PostViewHolder;
import com.mm.dogidentifier.feed.main.base.BaseActivity;
import com.mm.dogidentifier.feed.models.FollowingPost;
import com.mm.dogidentifier.feed.views.customViews.CustomLinearLayout;
import com.mm.dogidentifier.retrofit.models.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the posts the user follows, in the shared post row. The post last tapped is the selected one,
 * which updateSelectedItem loads again after its details screen.
 */
public class FollowPostsAdapter extends RecyclerView.Adapter<FollowPostViewHolder> {

    private final BaseActivity activity;
    /**
     * Holds a copy made in setList, so later changes to the caller's list do not reach the rows
     * until setList runs again.
     */
    private List<Post> postList = new ArrayList<>();
    private CallBack callBack;
    /**
     * Stays NO_POSITION until the first row tap; setList does not reset it, so after new data the
     * same index still counts as selected.
     */
    private int selectedPostPosition = RecyclerView.NO_POSITION;

    public FollowPostsAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<Post> list) {
        postList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public Post getItemByPosition(int position) {
        return postList.get(position);
    }

    /**
     * Binding the selected row from its id loads the post anew.
     */
    public void updateSelectedItem() {
        notifyItemChanged(selectedPostPosition);
    }

    @NonNull
    @Override
    public FollowPostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item_list_view, parent, false);
        return new FollowPostViewHolder(view, new PostViewHolder.OnClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Stored before calling back, so updateSelectedItem refreshes the row tapped last.
                selectedPostPosition = position;
                // callBack must be set before the first tap, because it is used without a null
                // check.
                callBack.onItemClick(postList.get(position), view);
            }

            @Override
            public void onAuthorClick(int position, View view) {
                callBack.onAuthorClick(position, view);
            }

            @Override
            public void onShareClick(int position, View view) {
                callBack.onShareClick(postList.get(position), view);
            }

            @Override
            public void onFollowClick(int position, TextView followTextView, CustomLinearLayout followLayout) {
                callBack.onPostFollowClick(position, followTextView, followLayout);
            }

            // Followers-count taps are ignored in this list.
            @Override
            public void onFollowersCountClick(int position) {
            }
        }, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowPostViewHolder holder, int position) {
        // Example: after a tap on row 2, binding row 2 passes a FollowingPost with only post 2's
        // id, while rows 0, 1 and 3 bind their cached Post objects.
        if (position == selectedPostPosition) {
            FollowingPost followingPost = new FollowingPost();
            followingPost.setPostId(postList.get(position).getId());
            holder.bindData(followingPost);
        } else {
            holder.bindData(postList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    public interface CallBack {
        void onItemClick(Post post, View view);

        void onAuthorClick(int position, View view);

        void onShareClick(Post post, View view);

        void onPostFollowClick(int position, TextView textView, CustomLinearLayout layout);
    }
}
