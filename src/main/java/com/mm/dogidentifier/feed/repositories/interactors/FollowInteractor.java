/*
 * Wraps the REST calls about following users and followed posts, and turns each Retrofit outcome
 * into a plain listener call. One lazily created instance is shared. It holds no state, so the
 * context passed to getInstance is not kept. Every request is enqueued asynchronously. A bad
 * status or a failed call becomes false or an empty list rather than an error, so callers handle a
 * single result path.
 */
package com.mm.dogidentifier.feed.repositories.interactors;

import android.content.Context;

import com.mm.dogidentifier.feed.models.FeedResponse;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectExistListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnTaskCompleteListener;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.models.CheckFlag;
import com.mm.dogidentifier.retrofit.models.GetFollowResponse;
import com.mm.dogidentifier.retrofit.models.Post;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Follows between users, on the REST backend; the current user is the one whose access token the calls carry.
 */
public class FollowInteractor {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FollowInteractor instance;

    public static FollowInteractor getInstance(Context context) {
        if (instance == null) {
            instance = new FollowInteractor();
        }
        return instance;
    }

    /** Toggles the current user's follow of the other user; the listener hears whether the backend took it. */
    public void followUser(String followedUserId, OnTaskCompleteListener onTaskCompleteListener) {
        // The shared taskCallback reports only whether the HTTP status was a success, not whether
        // the follow is now on or off.
        ApiClient.getClient().followUnfollowUser(followedUserId).enqueue(PostInteractor.taskCallback(onTaskCompleteListener));
    }

    public void isUserFollowed(String userId, OnObjectExistListener<Profile> onObjectExistListener) {
        ApiClient.getClient().checkUserFollowed(userId).enqueue(new Callback<CheckFlag>() {
            @Override
            public void onResponse(Call<CheckFlag> call, Response<CheckFlag> response) {
                // The body's flag is read only for a successful status; any other status counts as
                // not followed.
                onObjectExistListener.onDataChanged(response.isSuccessful() && response.body().isFlag());
            }

            @Override
            public void onFailure(Call<CheckFlag> call, Throwable t) {
                onObjectExistListener.onDataChanged(false);
            }
        });
    }

    public void getFollowers(String userId, OnDataChangedListener<Profile> onDataChangedListener) {
        ApiClient.getClient().getFollowers(userId).enqueue(profilesCallback(onDataChangedListener));
    }

    public void getFollowings(String userId, OnDataChangedListener<Profile> onDataChangedListener) {
        ApiClient.getClient().getFollowing(userId).enqueue(profilesCallback(onDataChangedListener));
    }

    /** The posts the current user follows. */
    public void getFollowingPosts(String userId, OnDataChangedListener<Post> onDataChangedListener) {
        // The request takes no argument, so userId has no effect on which posts come back.
        ApiClient.getClient().getUserFollowedPost().enqueue(new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                // A missing result list is treated like an empty one, so the listener gets a list
                // rather than null.
                boolean found = response.isSuccessful() && response.body().getResultVal() != null;
                onDataChangedListener.onListChanged(found ? response.body().getResultVal() : new ArrayList<>());
            }

            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                onDataChangedListener.onListChanged(new ArrayList<>());
            }
        });
    }

    /**
     * Shared by getFollowers and getFollowings, because both endpoints return the same
     * profile-list body. A bad status, a missing list or a failed call all become an empty list.
     */
    private static Callback<GetFollowResponse> profilesCallback(OnDataChangedListener<Profile> onDataChangedListener) {
        return new Callback<GetFollowResponse>() {
            @Override
            public void onResponse(Call<GetFollowResponse> call, Response<GetFollowResponse> response) {
                boolean found = response.isSuccessful() && response.body().getProfiles() != null;
                onDataChangedListener.onListChanged(found ? response.body().getProfiles() : new ArrayList<>());
            }

            @Override
            public void onFailure(Call<GetFollowResponse> call, Throwable t) {
                onDataChangedListener.onListChanged(new ArrayList<>());
            }
        };
    }
}
