/*
 * Follows, unfollows and looks up followed feed posts, using Retrofit calls to a REST API for
 * follow state and Firestore queries for stored follow records. The Retrofit methods enqueue
 * asynchronous calls and report a boolean through OnTaskCompleteListener, or a post list or null
 * through OnDataChangedListener. The Firestore methods build a query on the followed-post
 * collection from DatabaseHelper and hand the raw task to the caller's listener. One lazily
 * created instance holds the Context and DatabaseHelper. Adding and removing a follow hit the same
 * toggle endpoint and read its flag in opposite senses.
 */
package com.mm.dogidentifier.feed.repositories.interactors;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.mm.dogidentifier.ApplicationHelper;
import com.mm.dogidentifier.feed.models.FeedResponse;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.repositories.managers.helpers.DatabaseHelper;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnTaskCompleteListener;
import com.mm.dogidentifier.feed.utils.LogUtil;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.models.CheckFlag;
import com.mm.dogidentifier.retrofit.models.Post;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowPostInteractor {

    private static final String TAG = "FollowPostInteractor";
    /**
     * Created on the first getInstance call and kept in a static field, so the Context passed on
     * any later call is ignored.
     */
    private static FollowPostInteractor instance;
    private Context context;
    private DatabaseHelper databaseHelper;

    public static FollowPostInteractor getInstance(Context context) {
        if (instance == null) {
            instance = new FollowPostInteractor(context);
        }
        return instance;
    }

    private FollowPostInteractor(Context context) {
        this.context = context;
        // Read once here, so ApplicationHelper must already supply the helper before the first
        // getInstance call.
        databaseHelper = ApplicationHelper.getDatabaseHelper();
    }

    /**
     * Sends only the post id to the toggle endpoint and reports true when the server answers that
     * the post is now followed, false on any error response or network failure.
     */
    public void addFollowedPost(final FollowedPost followedPost, final OnTaskCompleteListener onCompleteListener) {
        ApiClient.getClient().followUnfollowPost(followedPost.getPostId()).enqueue(new Callback<CheckFlag>() {
            @Override
            public void onResponse(Call<CheckFlag> call, Response<CheckFlag> response) {
                if (response.isSuccessful()) {
                    // Among successful responses only code 200 reaches a listener; another 2xx
                    // code, such as 204, leaves the switch without calling back.
                    switch (response.code()) {
                        case 200:
                            if (response.body().isFlag()) {
                                onCompleteListener.onTaskComplete(true);
                            } else {
                                onCompleteListener.onTaskComplete(false);
                            }
                            break;
                    }
                } else {
                    onCompleteListener.onTaskComplete(false);
                }
            }

            @Override
            public void onFailure(Call<CheckFlag> call, Throwable t) {
                Log.d(TAG, "onFailure: check Post Followed " + t);
                onCompleteListener.onTaskComplete(false);

            }
        });

    }

    /**
     * The userId argument is not sent; the server call takes no parameters and the list it returns
     * is passed on as is.
     */
    public void getFollowedPost(final OnDataChangedListener<Post> onDataChangedListener, String userId){
        ApiClient.getClient().getUserFollowedPost().enqueue(new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        switch (response.code()) {
                            case 200:

                                // A 200 body whose result list is null is reported as null, the
                                // same value the caller gets for an error or failure.
                                if (response.body().getResultVal() != null) {

                                    onDataChangedListener.onListChanged(response.body().getResultVal());

                                } else {
                                    onDataChangedListener.onListChanged(null);
                                }
                                break;
                        }
                    } else {
                        onDataChangedListener.onListChanged(null);
                    }
                } catch (Exception e) {
                    // Any exception thrown while reading the response, for example from a missing
                    // body on a 200, is logged and turned into a null list so the listener still
                    // gets a call.
                    LogUtil.logError(TAG, "getPostFollowedList, onCancelled", e);
                    onDataChangedListener.onListChanged(null);
                }

            }

            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                Log.d(TAG, t.getMessage());
                onDataChangedListener.onListChanged(null);
            }
        });

    }

    /**
     * Returns the follow records whose userId matches, newest first, delivered through the
     * Firestore task listener.
     */
    public void getFollowedPostsByUser(String userId, OnCompleteListener<QuerySnapshot> onComplete) {
        CollectionReference followedPostRef = databaseHelper.getFollowedPostCollectionRef();
        Query query = followedPostRef.whereEqualTo("userId", userId);
        // Combining an equality filter on userId with an order on serverTimestamp needs a
        // Firestore composite index; without one the query task fails and the caller's listener
        // receives the error.
        query = query.orderBy("serverTimestamp", Query.Direction.DESCENDING);
        query.get().addOnCompleteListener(onComplete);
    }

    /**
     * Returns every follow record for the post in no set order, so a caller wanting the follower
     * count reads the size of the snapshot.
     */
    public void getPostFollowers(String postId, OnCompleteListener<QuerySnapshot> onComplete) {
        CollectionReference followPostRef = databaseHelper.getFollowedPostCollectionRef();
        Query query = followPostRef.whereEqualTo("postId", postId);
        query.get().addOnCompleteListener(onComplete);
    }

    /**
     * The id is passed straight to the toggle endpoint, so for a followed post the flag comes back
     * false and this reports true; for a post that was not followed the call follows it and
     * reports false.
     */
    public void removeFollowedPost(String followedPostId, final OnTaskCompleteListener onCompleteListener) {
        // The same toggle endpoint is used; a set flag means the post is still followed
        ApiClient.getClient().followUnfollowPost(followedPostId).enqueue(new Callback<CheckFlag>() {
            @Override
            public void onResponse(Call<CheckFlag> call, Response<CheckFlag> response) {
                if (response.isSuccessful()) {
                    switch (response.code()) {
                        case 200:
                            if (response.body().isFlag()) {
                                onCompleteListener.onTaskComplete(false);
                            } else {
                                onCompleteListener.onTaskComplete(true);
                            }
                            break;
                    }
                } else {
                    onCompleteListener.onTaskComplete(false);
                }
            }

            @Override
            public void onFailure(Call<CheckFlag> call, Throwable t) {
                Log.d(TAG, "onFailure: check Post Followed " + t);
                onCompleteListener.onTaskComplete(false);

            }
        });

    }

    /**
     * Uses a read-only check endpoint, unlike the toggles, so calling it leaves the follow state
     * unchanged.
     */
    public void isPostFollowed(String postId, final OnTaskCompleteListener onCompleteListener) {
        ApiClient.getClient().checkPostFollowed(postId).enqueue(new Callback<CheckFlag>() {
            @Override
            public void onResponse(Call<CheckFlag> call, Response<CheckFlag> response) {
                if (response.isSuccessful()) {
                    switch (response.code()) {
                        case 200:

                            if (response.body().isFlag()) {
                                onCompleteListener.onTaskComplete(true);
                            } else {
                                onCompleteListener.onTaskComplete(false);
                            }
                            break;
                    }
                } else {
                    // A false result here, or from onFailure, looks the same to the caller as a
                    // post that is not followed.
                    onCompleteListener.onTaskComplete(false);
                }
            }

            @Override
            public void onFailure(Call<CheckFlag> call, Throwable t) {
                Log.d(TAG, "onFailure: check Post Followed " + t);
                onCompleteListener.onTaskComplete(false);

            }
        });

    }
}
