/*
 * Works out which user ids a followers, followings or post-followers screen should show, and moves
 * the view through its loading states. loadUsersList shows progress, sets the title and starts one
 * asynchronous request. The two user-based lists arrive as profiles and are reduced to their ids.
 * The post list arrives as FollowedPost documents and is reduced to their user ids. Both paths end
 * in onIdsLoaded, which hides the progress, switches the empty message and hands the ids to the
 * view.
 */
package com.mm.dogidentifier.feed.main.usersList;

import android.content.Context;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.main.base.BasePresenter;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.interactors.FollowInteractor;
import com.mm.dogidentifier.feed.repositories.managers.FollowPostManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ids of a user's followers or followings, or of a post's followers (UsersListType).
 */
public class UsersListPresenter extends BasePresenter<UsersListView> {

    public UsersListPresenter(Context context, UsersListView view) {
        super(context, view);
    }

    /**
     * id is a user's for FOLLOWERS and FOLLOWINGS, a post's for POST_FOLLOWERS.
     */
    public void loadUsersList(String id, int usersListType) {
        // Only onIdsLoaded hides this again, so it stays visible until one of the three requests
        // calls back.
        view.showLocalProgress();
        switch (usersListType) {
            case UsersListType.FOLLOWERS:
                view.setTitle(R.string.title_followers);
                FollowInteractor.getInstance(context).getFollowers(id, this::onProfilesLoaded);
                break;
            case UsersListType.FOLLOWINGS:
                view.setTitle(R.string.title_followings);
                FollowInteractor.getInstance(context).getFollowings(id, this::onProfilesLoaded);
                break;
            case UsersListType.POST_FOLLOWERS:
                view.setTitle(R.string.title_post_followers);
                FollowPostManager.getInstance(context).getPostFollowers(id, task -> {
                    List<String> ids = new ArrayList<>();
                    // Each followed-post document gives its userId as one id, in the order the
                    // query returned them.
                    for (FollowedPost followedPost : task.getResult().toObjects(FollowedPost.class)) {
                        ids.add(followedPost.getUserId());
                    }
                    onIdsLoaded(ids);
                });
                break;
        }
    }

    private void onProfilesLoaded(List<Profile> profiles) {
        List<String> ids = new ArrayList<>();
        for (Profile profile : profiles) {
            ids.add(profile.getId());
        }
        onIdsLoaded(ids);
    }

    private void onIdsLoaded(List<String> ids) {
        view.hideLocalProgress();
        // An empty list is still passed on after the message is shown, so the view receives the
        // ids whether or not there are any.
        if (ids.isEmpty()) {
            view.showEmptyListMessage(context.getString(R.string.message_empty_users_list));
        } else {
            view.hideEmptyListMessage();
        }
        view.onProfilesIdsListLoaded(ids);
    }
}
