/*
 * Routes follow-post actions to the shared follow-post interactor: following and unfollowing,
 * checking follow state, and listing a user's followed posts or a post's followers. Unlike the
 * other managers it keeps no listener map, so no listener is recorded or detached from here.
 */
package com.mm.dogidentifier.feed.repositories.managers;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.firestore.QuerySnapshot;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.repositories.interactors.FollowPostInteractor;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnTaskCompleteListener;
import com.mm.dogidentifier.retrofit.models.Post;

public class FollowPostManager {

    public static FollowPostManager instance;

    private FollowPostInteractor followPostInteractor;
    private Context context;

    private static final String TAG = "FollowPostManager";

    /**
     * Lazily creates the single instance; the context is used only once, to fetch the interactor.
     */
    public static FollowPostManager getInstance(Context context) {
        if (instance == null) {
            instance = new FollowPostManager(context);
        }

        return instance;
    }

    private FollowPostManager(Context context) {
        followPostInteractor = FollowPostInteractor.getInstance(context);
    }

    public void addFollowedPost(FollowedPost followedPost, OnTaskCompleteListener listener) {
        followPostInteractor.addFollowedPost(followedPost, listener);
    }

    /**
     * Argument order flips here: the interactor takes the listener first and the user id second.
     */
    public void getFollowedPostsByUser(String uid, OnDataChangedListener<Post> listener) {
        followPostInteractor.getFollowedPost(listener, uid);
    }

    public void removeFollowedPost(String postId, OnTaskCompleteListener listener) {
        followPostInteractor.removeFollowedPost(postId, listener);
    }

    public void isPostFollowed(String postId, OnTaskCompleteListener listener) {
        followPostInteractor.isPostFollowed(postId,listener);
    }
    
    /**
     * Hands back the raw Firestore query result instead of a model list, so callers read the
     * QuerySnapshot themselves.
     */
    public void getPostFollowers(String postId, OnCompleteListener<QuerySnapshot> listener) {
        followPostInteractor.getPostFollowers(postId, listener);
    }

}
