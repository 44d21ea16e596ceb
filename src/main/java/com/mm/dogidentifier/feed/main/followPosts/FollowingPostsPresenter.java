/*
 * Fetches the signed-in user's followed posts through PostManager, using the id stored under
 * SERVER_ID, with progress shown around the load. Refreshing runs the same load again.
 */
package com.mm.dogidentifier.feed.main.followPosts;

import android.view.View;

import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.main.base.BasePresenter;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;

/**
 * Loads the posts the signed-in user follows into the followed posts screen.
 */
public class FollowingPostsPresenter extends BasePresenter<FollowPostsView> {

    /**
     * The activity serves as both the context and the view.
     */
    public FollowingPostsPresenter(FollowingPostsActivity activity) {
        super(activity, activity);
    }

    public void loadFollowingPosts() {
        view.showLocalProgress();
        String userId = SharedPreferencesManager.getInstance(context).getString("SERVER_ID");
        PostManager.getInstance(context).getFollowingPosts(userId, list -> {
            view.hideLocalProgress();
            view.onFollowingPostsLoaded(list);
            // Runs after the list is handed over, so an empty result shows an empty list together
            // with the message.
            view.showEmptyListMessage(list.isEmpty());
        });
    }

    public void onRefresh() {
        loadFollowingPosts();
    }

    public void openPost(String postId, View postView) {
        view.openPostDetailsActivity(postId, postView);
    }
}
