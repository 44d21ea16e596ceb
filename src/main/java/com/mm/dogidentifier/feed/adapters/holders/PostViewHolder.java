/*
 * Binds a Post into a post row and turns taps into OnClickListener calls. The constructor wires
 * every listener once and reads the adapter position at tap time, so a recycled holder reports its
 * current row. bindData fills the text at once and then starts lookups whose callbacks fill the
 * author photo, the followers count and the follow toggle as they answer. Whether the toggle shows
 * at all depends on the author id stored under "SERVER_ID".
 */
package com.mm.dogidentifier.feed.adapters.holders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.enums.FollowPostState;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.managers.FollowPostManager;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectChangedListenerSimple;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.feed.utils.ImageUtil;
import com.mm.dogidentifier.feed.views.customViews.CircularImageView;
import com.mm.dogidentifier.feed.views.customViews.CustomLinearLayout;
import com.mm.dogidentifier.feed.views.customViews.FollowPostHelper;
import com.mm.dogidentifier.retrofit.models.Post;

/**
 * One post row: the author's photo, the post's image, title, description, likes, followers count, a follow
 * toggle and share. Each tap goes to the OnClickListener with the row's position.
 */
public class PostViewHolder extends RecyclerView.ViewHolder {

    public static final String TAG = PostViewHolder.class.getSimpleName();

    protected Activity activity;
    protected PostManager postManager;
    private final CircularImageView authorImageView;
    private final ImageView postImageView;
    private final TextView titleTextView;
    private final TextView detailsTextView;
    private final TextView likeCounterTextView;
    private final TextView followersCountTextView;
    private final CustomLinearLayout followLayout;
    private final TextView followTextView;

    public PostViewHolder(View itemView, OnClickListener onClickListener, Activity activity) {
        // Same as the four-argument form with clickWhenLiked false, so the likes counter takes no
        // taps.
        this(itemView, onClickListener, activity, false);
    }

    /**
     * With clickWhenLiked a tap on the likes counter opens the post like a tap on the row.
     */
    public PostViewHolder(View itemView, OnClickListener onClickListener, Activity activity, boolean clickWhenLiked) {
        super(itemView);
        this.activity = activity;
        postManager = PostManager.getInstance(activity);
        authorImageView = itemView.findViewById(R.id.authorImageView);
        postImageView = itemView.findViewById(R.id.postImageView);
        titleTextView = itemView.findViewById(R.id.postTitleTextView);
        detailsTextView = itemView.findViewById(R.id.postDetailsTextView);
        likeCounterTextView = itemView.findViewById(R.id.likeCounterTextView);
        followersCountTextView = itemView.findViewById(R.id.followersCountTextView);
        followLayout = itemView.findViewById(R.id.followLayout);
        followTextView = itemView.findViewById(R.id.followTextView);

        // getAdapterPosition is read when the tap happens, not at construction, so the position
        // follows the row after recycling or moves; it can be NO_POSITION while the adapter is
        // updating.
        itemView.setOnClickListener(view -> onClickListener.onItemClick(getAdapterPosition(), itemView));
        authorImageView.setOnClickListener(view -> onClickListener.onAuthorClick(getAdapterPosition(), itemView));
        // The share view is looked up here only to attach its listener; no field keeps it.
        itemView.findViewById(R.id.shareTextView).setOnClickListener(view -> onClickListener.onShareClick(getAdapterPosition(), itemView));
        followersCountTextView.setOnClickListener(view -> onClickListener.onFollowersCountClick(getAdapterPosition()));
        // Passes the toggle's own views along with the position.
        followLayout.setOnClickListener(view -> onClickListener.onFollowClick(getAdapterPosition(), followTextView, followLayout));
        if (clickWhenLiked) {
            likeCounterTextView.setOnClickListener(view -> onClickListener.onItemClick(getAdapterPosition(), itemView));
        }
    }

    public void bindData(Post post) {
        titleTextView.setText(post.getTitle());
        detailsTextView.setText(post.getDescription());
        // Narrowed to int for the plurals lookup; for example, 12 likes show "12 " followed by the
        // quantity string picked for 12, formatted with 12.
        int likesCount = (int) post.getLikesCount();
        likeCounterTextView.setText(likesCount + " " + activity.getResources().getQuantityString(R.plurals.likes_counter_format, likesCount, likesCount));
        ImageUtil.loadImage(GlideApp.with(activity), post.getImageTitle(), postImageView);

        // The author photo arrives asynchronously from ProfileManager; a null photo URL falls back
        // to the stub, so a recycled row does not show the previous author's picture.
        ProfileManager.getInstance(activity).getOtherProfile(post.getAuthorId(), new OnObjectChangedListenerSimple<Profile>() {
            @Override
            public void onObjectChanged(Profile profile) {
                if (profile.getPhotoUrl() != null) {
                    ImageUtil.loadImage(GlideApp.with(activity), profile.getPhotoUrl(), authorImageView);
                } else {
                    authorImageView.setImageResource(R.drawable.ic_stub);
                }
            }
        });

        // Counts the post's follower documents; for example, a result of 4 FollowedPost documents
        // shows "4 " followed by the plural form for 4.
        FollowPostManager.getInstance(activity).getPostFollowers(post.getId(), task -> {
            int followersCount = task.getResult().toObjects(FollowedPost.class).size();
            followersCountTextView.setText(followersCount + " " + activity.getResources().getQuantityString(R.plurals.followers_counter_format, followersCount, followersCount));
        });

        // One's own post can't be followed; the toggle shows it as one's own.
        if (post.getAuthorId().equals(SharedPreferencesManager.getInstance(activity).getString("SERVER_ID"))) {
            setFollowState(FollowPostState.GONE);
        } else {
            // Also reached when no "SERVER_ID" is stored, since getString then returns null and
            // equals returns false. true maps to FOLLOW_STATE and false maps to UN_FOLLOW_STATE.
            FollowPostManager.getInstance(activity).isPostFollowed(post.getId(), followed ->
                    setFollowState(followed ? FollowPostState.FOLLOW_STATE : FollowPostState.UN_FOLLOW_STATE));
        }
    }

    /**
     * Applies the state's look through FollowPostHelper and also records the state on the layout,
     * so both must change together whenever the state changes.
     */
    private void setFollowState(FollowPostState state) {
        FollowPostHelper.setFollowPostState(followLayout, followTextView, state);
        followLayout.setState(state);
    }

    /**
     * Every position passed is the holder's adapter position at tap time, which can be
     * NO_POSITION.
     */
    public interface OnClickListener {
        void onItemClick(int position, View view);

        void onAuthorClick(int position, View view);

        void onShareClick(int position, View view);

        void onFollowClick(int position, TextView followTextView, CustomLinearLayout followLayout);

        void onFollowersCountClick(int position);
    }
}
