/*
 * Inflates the user posts layout and wires a PostsByUserAdapter whose callback opens post details
 * on a tap and the post's followers list on a followers count tap. It then asks FollowPostManager
 * for the posts followed by the user stored under SERVER_ID. When they arrive, the progress bar
 * goes away and either the list or the no-posts layout is shown.
 */
package com.mm.dogidentifier.feed.main.profile.followedPosts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.adapters.PostsByUserAdapter;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.feed.main.postFollowers.PostFollwersActivity;
import com.mm.dogidentifier.feed.repositories.managers.FollowPostManager;
import com.mm.dogidentifier.feed.views.customViews.CustomLinearLayout;
import com.mm.dogidentifier.retrofit.models.Post;

/**
 * The posts the signed-in user follows; a tap opens the post.
 */
public class FollowdPostsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_posts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        View noPostYetLayout = view.findViewById(R.id.noPostYetLayout);
        View postProgressbar = view.findViewById(R.id.postProgressbar);
        PostsByUserAdapter adapter = new PostsByUserAdapter(getActivity(), "");
        adapter.setCallBack(new PostsByUserAdapter.CallBack() {
            @Override
            public void onItemClick(Post post, View view) {
                Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                // Only the id is passed; the details screen loads the post itself.
                intent.putExtra(PostDetailsActivity.POST_ID_EXTRA_KEY, post.getId());
                startActivity(intent);
            }

            // Count changes, cancelled loads, follow buttons and share taps are ignored on this
            // screen.
            @Override
            public void onPostsListChanged(int count) {
            }

            @Override
            public void onPostLoadingCanceled() {
            }

            @Override
            public void onFollowButtonClick(String postId, TextView followTextView, CustomLinearLayout followLayout) {
            }

            @Override
            public void onShareClick(Post post, View view) {
            }

            @Override
            public void onFollowersCountClick(String postId) {
                // PostFollwersActivity reads the id under "postId" and lists that post's
                // followers.
                startActivity(new Intent(getActivity(), PostFollwersActivity.class).putExtra("postId", postId));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        String userId = SharedPreferencesManager.getInstance(getActivity()).getString("SERVER_ID");
        FollowPostManager.getInstance(getActivity()).getFollowedPostsByUser(userId, posts -> {
            // The progress bar hides on any answer, empty or not.
            postProgressbar.setVisibility(View.GONE);
            // A null list counts as empty, so the no-posts layout shows and setList is skipped.
            boolean empty = posts == null || posts.isEmpty();
            noPostYetLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (!empty) {
                adapter.setList(posts);
            }
        });
    }
}
