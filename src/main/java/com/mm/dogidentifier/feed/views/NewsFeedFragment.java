/*
 * Builds the feed list once in onCreateView and fills it with one PostManager call, passing 0 and
 * the stored profile id. The adapter's callback sends row actions back here: opening details for a
 * result with request code 1, following or unfollowing with an immediate row update, sharing text,
 * and opening a post's followers. onActivityResult then tells the adapter to drop or refresh the
 * selected post, so the list is not reloaded.
 */
package com.mm.dogidentifier.feed.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.adapters.PostsByUserAdapter;
import com.mm.dogidentifier.feed.enums.FollowPostState;
import com.mm.dogidentifier.feed.enums.PostStatus;
import com.mm.dogidentifier.feed.enums.ProfileStatus;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.feed.main.postFollowers.PostFollwersActivity;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.repositories.managers.FollowPostManager;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.views.customViews.CustomLinearLayout;
import com.mm.dogidentifier.feed.views.customViews.FollowPostHelper;
import com.mm.dogidentifier.retrofit.models.Post;

/**
 * MainActivity's first tab: the backend's posts, newest first, in the shared post row. A tap opens the post;
 * its details screen tells on return whether the post changed or was removed.
 */
public class NewsFeedFragment extends Fragment {

    private PostsByUserAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_feed, container, false);
        Activity activity = getActivity();
        recyclerView = view.findViewById(R.id.feedRecyclerView);
        progressBar = view.findViewById(R.id.feedProgressBar);
        emptyTextView = view.findViewById(R.id.emptyFeedTextView);

        adapter = new PostsByUserAdapter(activity, "");
        adapter.setCallBack(new PostsByUserAdapter.CallBack() {
            @Override
            public void onItemClick(Post post, View view) {
                Intent intent = new Intent(activity, PostDetailsActivity.class);
                intent.putExtra(PostDetailsActivity.POST_ID_EXTRA_KEY, post.getId());
                // Request code 1 is what onActivityResult checks to pick out the details screen's
                // reply.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onPostsListChanged(int count) {
                // Keeps the list and the empty message mutually exclusive whenever the adapter's
                // count changes, e.g. 0 posts shows only the message.
                recyclerView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPostLoadingCanceled() {
            }

            /**
             * As in the followed posts: state 1 counts as followed, so a tap unfollows; the row changes state at once.
             */
            @Override
            public void onFollowButtonClick(String postId, TextView followTextView, CustomLinearLayout followLayout) {
                // Without a created profile, meaning both a stored token and a stored server id,
                // the tap opens sign-in instead and the row is left unchanged.
                if (ProfileManager.getInstance(activity).checkProfile() != ProfileStatus.PROFILE_CREATED) {
                    startActivity(new Intent(activity, LoginUserActivity.class));
                } else if (followLayout.getState() == 1) {
                    // The row is switched to unfollowed before the request is sent, and only a
                    // successful removal shows a toast.
                    FollowPostHelper.setFollowPostState(followLayout, followTextView, FollowPostState.UN_FOLLOW_STATE);
                    followLayout.setState(FollowPostState.UN_FOLLOW_STATE);
                    FollowPostManager.getInstance(activity).removeFollowedPost(postId, isSuccess -> {
                        if (isSuccess) {
                            Toast.makeText(activity, R.string.post_unfollowed_message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // The follow record pairs the post id with the stored profile id, which the
                    // checkProfile test above has just required to be present.
                    FollowedPost followedPost = new FollowedPost();
                    followedPost.setPostId(postId);
                    followedPost.setUserId(SharedPreferencesManager.getInstance(activity).getString("SERVER_ID"));
                    // Unlike unfollowing, both outcomes of this request show a toast, and the row
                    // switches to followed at once without waiting for the reply.
                    FollowPostManager.getInstance(activity).addFollowedPost(followedPost, isSuccess ->
                            Toast.makeText(activity, isSuccess ? R.string.followed_success : R.string.something_went_wrong, Toast.LENGTH_SHORT).show());
                    FollowPostHelper.setFollowPostState(followLayout, followTextView, FollowPostState.FOLLOW_STATE);
                    followLayout.setState(FollowPostState.FOLLOW_STATE);
                }
            }

            @Override
            public void onShareClick(Post post, View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares plain text only, the title and the description on two lines, through the
                // system chooser.
                intent.putExtra(Intent.EXTRA_TEXT, post.getTitle() + "\n" + post.getDescription());
                startActivity(Intent.createChooser(intent, getString(R.string.ShareLinkText)));
            }

            @Override
            public void onFollowersCountClick(String postId) {
                Intent intent = new Intent(activity, PostFollwersActivity.class);
                // The followers screen is given the id under the literal key postId.
                intent.putExtra("postId", postId);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        loadPosts();
        return view;
    }

    private void loadPosts() {
        progressBar.setVisibility(View.VISIBLE);
        // Read on each load, and may be null when no profile id is stored, the same case that
        // checkProfile tests.
        String userId = SharedPreferencesManager.getInstance(getActivity()).getString("SERVER_ID");
        PostManager.getInstance(getActivity()).getPostsList(list -> {
            // The callback hides the progress bar and replaces the whole adapter list, and an
            // empty list shows the empty message instead.
            progressBar.setVisibility(View.GONE);
            adapter.setList(list);
            recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            emptyTextView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }, 0, userId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply from the details screen with RESULT_OK and data is acted on; a back press,
        // which gives RESULT_CANCELED, leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // Any other status, including null when the extra is missing, changes nothing.
            PostStatus postStatus = (PostStatus) data.getSerializableExtra(PostDetailsActivity.POST_STATUS_EXTRA_KEY);
            if (postStatus == PostStatus.REMOVED) {
                adapter.removeSelectedPost();
            } else if (postStatus == PostStatus.UPDATED) {
                adapter.updateSelectedPost();
            }
        }
    }
}
