/*
 * Acts as the facade the UI uses for posts: creating, updating and removing them, paged and
 * filtered queries, likes, watcher counts, following feeds and image loading, nearly all passed
 * straight to the shared post interactor. Only hasCurrentUserLike and filterByLikes record
 * returned listeners in the inherited map, so only those two can be detached through this manager.
 * It also keeps an in-memory count of new posts and pushes each change to one optional watcher. It
 * wraps Glide loads of detail images with a completion callback.
 */
package com.mm.dogidentifier.feed.repositories.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.database.ValueEventListener;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.models.Like;
import com.mm.dogidentifier.feed.repositories.interactors.FollowInteractor;
import com.mm.dogidentifier.feed.repositories.interactors.PostInteractor;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnCountChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectExistListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostCreatedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostListChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnTaskCompleteListener;
import com.mm.dogidentifier.feed.utils.GlideRequests;
import com.mm.dogidentifier.feed.utils.ImageUtil;
import com.mm.dogidentifier.feed.utils.Utils;
import com.mm.dogidentifier.retrofit.models.Post;

import java.util.List;

public class PostManager extends FirebaseListenersManager {

    private static final String TAG = PostManager.class.getSimpleName();

    /**
     * Created on the first getInstance call; that call's context is kept and used for listener
     * keys, display size and resources.
     */
    private static PostManager instance;

    private Context context;
    private PostInteractor postInteractor;
    private PostCounterWatcher postCounterWatcher;
    /**
     * Held only in memory, so it starts at zero when the instance is created and lasts only as
     * long as the instance does.
     */
    private int newPostsCounter = 0;

    private PostManager(Context context) {
        this.context = context;
        postInteractor = PostInteractor.getInstance(context);
    }

    public static PostManager getInstance(Context context) {
        if (instance == null) {
            instance = new PostManager(context);
        }

        return instance;
    }

    /**
     * Any exception thrown synchronously by the interactor is logged and reported to the listener
     * as a failure.
     */
    public void createOrUpdatePost(Post post, OnTaskCompleteListener listener) {
        try{
            postInteractor.createOrUpdatePost(post, listener);
        }catch (Exception e){
            Log.e(TAG, "createOrUpdatePost", e) ;
            listener.onTaskComplete(false);
        }
    }

    public void getPostsList(OnPostListChangedListener<Post> listener, long lastPostTimestamp, String uid) {
        postInteractor.getPostList(listener, lastPostTimestamp,uid);
    }

    public void getPostsListByDate(OnPostListChangedListener<Post> listener, long lastPostTimestamp, long lastNightTimestamp) {
        postInteractor.getPostListByDate(listener, lastPostTimestamp,lastNightTimestamp);
    }
    /**
     * Unlike the other queries, this returns a value directly rather than through a listener.
     */
    public List<Post> getPostListOfDay(long dayStart,long dayEnd){
        return postInteractor.getPostListOfDay(dayStart,dayEnd);
    }
    public void getPostListByFilter(OnPostListChangedListener<Post> listener, String filter) {
        postInteractor.getPostListByFilter(listener, filter);
    }
    public void getPostListBySubFilter(OnPostListChangedListener<Post> listener, String subFilter) {
        postInteractor.getPostListBySubFilter(listener, subFilter);
    }
    public void getPostsListByUser(OnDataChangedListener<Post> listener, String postsByUserId) {
        postInteractor.getPostListByUser(listener, postsByUserId);
    }
    public void getPostsListByCountry(OnDataChangedListener<Post> listener, String postsByCountry) {
        postInteractor.getPostListByCountry(listener, postsByCountry);
    }
    public void getPostsListByDog(OnDataChangedListener<Post> listener, String postsByDog) {
        postInteractor.getPostListByDog(listener, postsByDog);
    }
    public void getPostsListByCityName(OnDataChangedListener<Post> listener, String postsByCityName) {
        postInteractor.getPostListByCity(listener, postsByCityName);
    }
    /**
     * The context argument is unused, and the query is not added to the listener map.
     */
    public void getPost(Context context, String postId, OnPostChangedListener listener) {
        postInteractor.getPost(postId, listener);
    }

    public void getSinglePostValue(String postId, OnPostChangedListener listener) {
        postInteractor.getSinglePost(postId, listener);
    }

    public void createPost(Uri imageUri, OnPostCreatedListener postCreatedListener, Post post) {
        postInteractor.createPostWithImage(imageUri, postCreatedListener,post);
    }
    public void updatePost(Uri imageUri, OnPostCreatedListener postCreatedListener, Post post) {
        postInteractor.updatePostWithImage(imageUri, postCreatedListener,post);
    }

    public void removePost(Post post, OnTaskCompleteListener postRemovedListener) {
        postInteractor.removePost(post, postRemovedListener);
    }

    public void addComplain(Post post) {
        postInteractor.addComplainToPost(post);
    }

    /**
     * Registers under the caller's context, not the manager's, so this like listener is detached
     * along with that caller's listeners.
     */
    public void hasCurrentUserLike(Context context, String postId, String currentUserId, OnObjectExistListener<Like> listener) {
        addListenerToMap(context, postInteractor.hasCurrentUserLike(postId, currentUserId, listener));
    }

    /**
     * Runs the same check without tracking any listener in the map.
     */
    public void hasCurrentUserLikeSingleValue(String postId, String currentUserId, OnObjectExistListener<Like> listener) {
        postInteractor.hasCurrentUserLikeSingleValue(postId, currentUserId, listener);
    }

    public void postLikeDislike(String postId, OnObjectExistListener<Post> listener) {
        postInteractor.postLikeDislike(postId, listener);
    }

    public void incrementWatchersCount(String postId) {
        postInteractor.incrementWatchersCount(postId);
    }

    /**
     * Each call raises the count and tells the watcher the new total: two calls starting from zero
     * report 1, then 2.
     */
    public void incrementNewPostsCounter() {
        newPostsCounter++;
        notifyPostCounterWatcher();
    }

    /**
     * Resetting also notifies, so the watcher receives 0 even when the count was already 0.
     */
    public void clearNewPostsCounter() {
        newPostsCounter = 0;
        notifyPostCounterWatcher();
    }

    public int getNewPostsCounter() {
        return newPostsCounter;
    }

    /**
     * Only one watcher is held; setting another replaces it, and null stops notifications.
     */
    public void setPostCounterWatcher(PostCounterWatcher postCounterWatcher) {
        this.postCounterWatcher = postCounterWatcher;
    }

    private void notifyPostCounterWatcher() {

        if (postCounterWatcher != null) {
            postCounterWatcher.onPostCounterChanged(newPostsCounter);
        }
    }

    /**
     * Uses the follow interactor rather than the post interactor, looked up with the manager's
     * context on each call; nothing is tracked in the listener map.
     */
    public void getFollowingPosts(String userId, OnDataChangedListener<Post> listener) {
        FollowInteractor.getInstance(context).getFollowingPosts(userId, listener);
    }

    public void searchByTitle(String title, OnDataChangedListener<Post> listener) {
        postInteractor.searchPostsByTitle(title, listener);
    }

    /**
     * Closes the listeners kept under the manager's context before attaching the new likes filter.
     * Calling it again with another threshold therefore replaces the old query instead of adding a
     * second one. This also closes any other listeners stored under that same context.
     */
    public void filterByLikes(int threshold, OnDataChangedListener<Post> listener) {
        closeListeners(context);
        ValueEventListener listenerReference = postInteractor.filterPostsByLikes(threshold, listener);
        addListenerToMap(context, listenerReference);
    }

    /**
     * Sizes the request to the full display width and the detail-image height dimension, then
     * centre-crops. The optional listener is told when the request ends, whether the image loaded
     * or failed.
     */
    public void loadImageMediumSize(GlideRequests glide, String imagePath, ImageView imageView, OnImageRequestListener onImageRequestListener) {
        ImageUtil.loadMediumImageCenterCrop(glide, imagePath, imageView, Utils.getDisplayWidth(context),
                (int) context.getResources().getDimension(R.dimen.post_detail_image_height), new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (onImageRequestListener != null) {
                    onImageRequestListener.onImageRequestFinished();
                }
                // Returning false lets Glide handle the failure on the target as usual; the
                // callback only observes it.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (onImageRequestListener != null) {
                    onImageRequestListener.onImageRequestFinished();
                }
                // Returning false lets Glide set the drawable on the ImageView itself.
                return false;
            }
        });
    }

    /**
     * Passes null, which the null checks in the callbacks turn into no notification.
     */
    public void loadImageMediumSize(GlideRequests glide, String imagePath, ImageView imageView) {
        loadImageMediumSize(glide, imagePath, imageView, null);
    }

    public void getSimilarPost(OnDataChangedListener<Post> listener, String dogSpecie, int limit) {
        postInteractor.getSimilarPosts(listener, dogSpecie, limit);
    }

    public void getRelatedPosts(OnDataChangedListener<Post> listener, String filter, int limit) {
        postInteractor.getRelatedPosts(listener, filter, limit);
    }

    public void getLikesCount(String postId, OnCountChangedListener<Long> listener)
    {
        postInteractor.getLikesCount(postId, listener);
    }

    /**
     * Fires on either outcome of a load, so it marks completion, not success.
     */
    public interface OnImageRequestListener {
        void onImageRequestFinished();
    }

    public interface PostCounterWatcher {
        void onPostCounterChanged(int newPostsCount);
    }
}
