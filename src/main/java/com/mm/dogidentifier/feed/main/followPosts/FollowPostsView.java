/*
 * FollowingPostsPresenter calls showLocalProgress, then after the load calls hideLocalProgress,
 * onFollowingPostsLoaded and showEmptyListMessage in that order. openPostDetailsActivity receives
 * the tapped post's view along with its id.
 */
package com.mm.dogidentifier.feed.main.followPosts;

import android.view.View;

import com.mm.dogidentifier.feed.main.base.BaseView;
import com.mm.dogidentifier.retrofit.models.Post;

import java.util.List;

/**
 * What FollowingPostsPresenter asks of the followed posts screen.
 */
public interface FollowPostsView extends BaseView {

    void onFollowingPostsLoaded(List<Post> followingPosts);

    void showLocalProgress();

    void hideLocalProgress();

    void showEmptyListMessage(boolean needToShowMessage);

    void openPostDetailsActivity(String postId, View transitionImageView);

    void openProfileActivity(String userId, View transitionImageView);
}
