/*
 * Handles the feed's post operations. Reads, writes, likes, reports and view counts go to the REST
 * backend through Retrofit; the like-state and likes-threshold queries instead attach Realtime
 * Database listeners. List reads go through postsCallback, which filters the returned list, caps
 * it and turns errors into an empty list. Writes go through taskCallback, which reduces the
 * outcome to a success boolean. Image uploads first read the whole image through the stored
 * context. They then send it in a multipart request, with the post's non-null fields as text
 * parts.
 */
package com.mm.dogidentifier.feed.repositories.interactors;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mm.dogidentifier.ApplicationHelper;
import com.mm.dogidentifier.feed.models.FeedResponse;
import com.mm.dogidentifier.feed.models.Like;
import com.mm.dogidentifier.feed.repositories.managers.helpers.DatabaseHelper;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnCountChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectExistListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostCreatedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostListChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnTaskCompleteListener;
import com.mm.dogidentifier.feed.utils.LogUtil;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.Common;
import com.mm.dogidentifier.retrofit.models.CheckFlag;
import com.mm.dogidentifier.retrofit.models.Post;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts live on the REST backend; the two live queries (a user's like, posts by likes) listen to the Realtime
 * Database and hand back their listener so the caller can close it.
 */
public class PostInteractor {

    /**
     * Log tag, also used by the static callback factories.
     */
    private static final String TAG = PostInteractor.class.getSimpleName();
    /**
     * The context given on the first getInstance call is the one kept for all later image reads.
     */
    private static PostInteractor instance;

    /**
     * Used only to open image streams in imagePart.
     */
    private Context context;
    /**
     * Taken from ApplicationHelper at construction. It supplies the database root and records the
     * live listeners this class starts.
     */
    private DatabaseHelper databaseHelper;

    public static PostInteractor getInstance(Context context) {
        if (instance == null) {
            instance = new PostInteractor(context);
        }
        return instance;
    }

    private PostInteractor(Context context) {
        this.context = context;
        databaseHelper = ApplicationHelper.getDatabaseHelper();
    }

    /** A post without an id is created, one with an id is updated; the listener hears whether it was stored. */
    public void createOrUpdatePost(Post post, OnTaskCompleteListener onTaskCompleteListener) {
        // A create sends the Post object itself through Common's post service. An update sends
        // only the map from fields() through ApiClient, so its id goes as postId.
        if (post.getId() == null) {
            Common.getPostService().createPost(post).enqueue(taskCallback(onTaskCompleteListener));
        } else {
            ApiClient.getClient().editPost(fields(post)).enqueue(taskCallback(onTaskCompleteListener));
        }
    }

    /** The backend pages the feed by number, so lastPostTimestamp carries the page to load (0 loads all). */
    public void getPostList(OnPostListChangedListener<Post> onDataChangedListener, long lastPostTimestamp, String uid) {
        // The long is narrowed to int for the page argument, and uid is not sent. No filter or cap
        // is applied to the result.
        ApiClient.getClient().getPost((int) lastPostTimestamp, null).enqueue(postsCallback(onDataChangedListener, null, 0));
    }

    public void getPostListByDate(OnPostListChangedListener<Post> onDataChangedListener, long lastPostTimestamp, long lastNightTimestamp) {
        // Fetches the whole list (page 0) and applies the time window on the client, with
        // lastNightTimestamp inclusive and lastPostTimestamp exclusive. Example: with 1000 and
        // 2000, posts created at 1000 and 1999 pass, and one at 2000 does not.
        ApiClient.getClient().getPost(0, null).enqueue(postsCallback(onDataChangedListener,
                post -> post.getCreatedDate() >= lastNightTimestamp && post.getCreatedDate() < lastPostTimestamp, 0));
    }

    /** Waits for the backend, so it must not run on the main thread; an unreachable backend gives no posts. */
    public List<Post> getPostListOfDay(long dayStart, long dayEnd) {
        // Starts empty, so an unsuccessful call or an exception still returns a list.
        List<Post> posts = new ArrayList<>();
        try {
            Response<FeedResponse> response = ApiClient.getClient().getPost(0, null).execute();
            if (response.isSuccessful() && response.body().getResultVal() != null) {
                for (Post post : response.body().getResultVal()) {
                    // The same half-open window as getPostListByDate: dayStart counts and dayEnd
                    // does not, so back-to-back days never share a post.
                    if (post.getCreatedDate() >= dayStart && post.getCreatedDate() < dayEnd) {
                        posts.add(post);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a network error thrown by execute, is only logged; the list
            // built so far is still returned.
            LogUtil.logError(TAG, "getPostListOfDay", e);
        }
        return posts;
    }

    public void getPostListByFilter(OnPostListChangedListener<Post> onDataChangedListener, String filter) {
        // The filter string goes to the nearby-filter endpoint, and whatever comes back is passed
        // on unfiltered and uncapped.
        ApiClient.getClient().getFilterdNearby(filter).enqueue(postsCallback(onDataChangedListener, null, 0));
    }

    public void getPostListBySubFilter(OnPostListChangedListener<Post> onDataChangedListener, String subFilter) {
        // Uses the same search endpoint as searchPostsByTitle and getSimilarPosts; only the
        // caller's meaning differs.
        ApiClient.getClient().searchPost(subFilter).enqueue(postsCallback(onDataChangedListener, null, 0));
    }

    public void getPostListByUser(OnDataChangedListener<Post> onDataChangedListener, String userId) {
        ApiClient.getClient().getUserPost(userId).enqueue(postsCallback(onDataChangedListener, null, 0));
    }

    public void getPostListByCountry(OnDataChangedListener<Post> onDataChangedListener, String country) {
        // Country and city both go to the same filterPost endpoint, so the backend alone decides
        // how the string is matched.
        ApiClient.getClient().filterPost(country).enqueue(postsCallback(onDataChangedListener, null, 0));
    }

    public void getPostListByDog(OnDataChangedListener<Post> onDataChangedListener, String dogId) {
        // No dog-specific endpoint is used: the full list is fetched and only posts whose dogId
        // equals the argument are kept.
        ApiClient.getClient().getPost(0, null).enqueue(postsCallback(onDataChangedListener, post -> dogId.equals(post.getDogId()), 0));
    }

    public void getPostListByCity(OnDataChangedListener<Post> onDataChangedListener, String cityName) {
        ApiClient.getClient().filterPost(cityName).enqueue(postsCallback(onDataChangedListener, null, 0));
    }

    public void searchPostsByTitle(String title, OnDataChangedListener<Post> onDataChangedListener) {
        ApiClient.getClient().searchPost(title).enqueue(postsCallback(onDataChangedListener, null, 0));
    }

    public void getSimilarPosts(OnDataChangedListener<Post> onDataChangedListener, String subFilter, int limit) {
        // Same search as searchPostsByTitle, but postsCallback stops adding once limit posts are
        // accepted. For example, limit 3 keeps the first three results in backend order, and limit
        // 0 keeps all of them.
        ApiClient.getClient().searchPost(subFilter).enqueue(postsCallback(onDataChangedListener, null, limit));
    }

    public void getRelatedPosts(OnDataChangedListener<Post> onDataChangedListener, String filter, int limit) {
        // Same nearby-filter call as getPostListByFilter, capped the same way as getSimilarPosts.
        ApiClient.getClient().getFilterdNearby(filter).enqueue(postsCallback(onDataChangedListener, null, limit));
    }

    public void getPost(String postId, OnPostChangedListener onPostChangedListener) {
        // Delegates unchanged to getSinglePost.
        getSinglePost(postId, onPostChangedListener);
    }

    /** An unknown or removed post reaches the listener's onError. */
    public void getSinglePost(String postId, OnPostChangedListener onPostChangedListener) {
        ApiClient.getClient().getSinglePost(postId).enqueue(new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                if (response.isSuccessful() && response.body().getSinglePost() != null) {
                    onPostChangedListener.onObjectChanged(response.body().getSinglePost());
                } else {
                    // The message carries the HTTP status, e.g. "Post abc not found (404)" for a
                    // 404 reply.
                    onPostChangedListener.onError("Post " + postId + " not found (" + response.code() + ")");
                }
            }

            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                // String.valueOf turns a null message into the text "null", so onError always
                // receives a non-null string.
                onPostChangedListener.onError(String.valueOf(t.getMessage()));
            }
        });
    }

    public void getLikesCount(String postId, OnCountChangedListener<Long> onCountChangedListener) {
        // Reuses the single-post request and passes on its likesCount. On error, only a debug line
        // is logged and the count listener gets no call.
        getSinglePost(postId, new OnPostChangedListener() {
            @Override
            public void onObjectChanged(Post obj) {
                onCountChangedListener.onCountChanged(obj.getLikesCount());
            }

            @Override
            public void onError(String errorText) {
                LogUtil.logDebug(TAG, "getLikesCount: " + errorText);
            }
        });
    }

    public void createPostWithImage(Uri imageUri, OnPostCreatedListener onPostCreatedListener, Post post) {
        try {
            // imagePart and fields run before the request is enqueued, so an unreadable image
            // throws here and is caught below.
            ApiClient.getClient().createPostWithImage(imagePart(imageUri), textParts(fields(post)))
                    .enqueue(taskCallback(onPostCreatedListener::onPostSaved));
        } catch (Exception e) {
            LogUtil.logError(TAG, "createPostWithImage", e);
            // Reports failure right away when the image could not be read, so the caller still
            // hears back.
            onPostCreatedListener.onPostSaved(false);
        }
    }

    public void updatePostWithImage(Uri imageUri, OnPostCreatedListener onPostCreatedListener, Post post) {
        try {
            // Same multipart form as createPostWithImage. The postId part appears only when the
            // post has an id, because fields() drops nulls.
            ApiClient.getClient().editPostWithImage(imagePart(imageUri), textParts(fields(post)))
                    .enqueue(taskCallback(onPostCreatedListener::onPostSaved));
        } catch (Exception e) {
            LogUtil.logError(TAG, "updatePostWithImage", e);
            onPostCreatedListener.onPostSaved(false);
        }
    }

    /** Reports success only when the backend says the post is gone. */
    public void removePost(Post post, OnTaskCompleteListener onTaskCompleteListener) {
        ApiClient.getClient().deletePost(post.getId()).enqueue(new Callback<CheckFlag>() {
            @Override
            public void onResponse(Call<CheckFlag> call, Response<CheckFlag> response) {
                // A successful status is not enough: the body's flag must also be true.
                onTaskCompleteListener.onTaskComplete(response.isSuccessful() && response.body().isFlag());
            }

            @Override
            public void onFailure(Call<CheckFlag> call, Throwable t) {
                onTaskCompleteListener.onTaskComplete(false);
            }
        });
    }

    public void addComplainToPost(Post post) {
        // Fire-and-forget: the caller gets no result, and the outcome is only logged.
        ApiClient.getClient().reportPost(post.getId()).enqueue(taskCallback(success -> LogUtil.logDebug(TAG, "addComplainToPost: " + success)));
    }

    public void incrementWatchersCount(String postId) {
        // Same fire-and-forget pattern as addComplainToPost; the backend keeps the count.
        ApiClient.getClient().updatePostViewer(postId).enqueue(taskCallback(success -> LogUtil.logDebug(TAG, "incrementWatchersCount: " + success)));
    }

    /** Toggles the user's like; the listener hears whether the post was there to like (false: removed). */
    public void postLikeDislike(String postId, OnObjectExistListener<Post> onObjectExistListener) {
        // onDataChanged receives only whether the HTTP status was a success.
        ApiClient.getClient().likeDislikePost(postId).enqueue(taskCallback(onObjectExistListener::onDataChanged));
    }

    public void hasCurrentUserLikeSingleValue(String postId, String userId, OnObjectExistListener<Like> onObjectExistListener) {
        // Only postId goes into the request; userId is not sent. A failed call counts as not
        // liked.
        ApiClient.getClient().checkPostLiked(postId).enqueue(new Callback<CheckFlag>() {
            @Override
            public void onResponse(Call<CheckFlag> call, Response<CheckFlag> response) {
                onObjectExistListener.onDataChanged(response.isSuccessful() && response.body().isFlag());
            }

            @Override
            public void onFailure(Call<CheckFlag> call, Throwable t) {
                onObjectExistListener.onDataChanged(false);
            }
        });
    }

    /** Listens to /post-likes/<postId>/<userId> until the returned listener is closed. */
    public ValueEventListener hasCurrentUserLike(String postId, String userId, OnObjectExistListener<Like> onObjectExistListener) {
        // The path is post-likes, then the post id, then the user id; the node merely existing
        // means liked.
        DatabaseReference likeReference = databaseHelper.getDatabaseReference().child("post-likes").child(postId).child(userId);
        // addValueEventListener calls back once with the current value and again after each
        // change, until it is removed.
        ValueEventListener valueEventListener = likeReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                onObjectExistListener.onDataChanged(dataSnapshot.exists());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LogUtil.logError(TAG, "hasCurrentUserLike, onCancelled", new Exception(databaseError.getMessage()));
            }
        });
        // Recorded with databaseHelper together with the reference it listens on; the same object
        // is returned to the caller.
        databaseHelper.addActiveListener(valueEventListener, likeReference);
        return valueEventListener;
    }

    /** Listens to /posts and hears those with at least the given number of likes, fewest first. */
    public ValueEventListener filterPostsByLikes(int threshold, OnDataChangedListener<Post> onDataChangedListener) {
        // Sorting by likesCount happens in the query, but the threshold is applied on the client,
        // so the whole /posts node is read on each change.
        Query postsQuery = databaseHelper.getDatabaseReference().child("posts").orderByChild("likesCount");
        ValueEventListener valueEventListener = postsQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Post> posts = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Post post = postSnapshot.getValue(Post.class);
                    // Inclusive: a threshold of 5 keeps posts with exactly 5 likes or more.
                    if (post.getLikesCount() >= threshold) {
                        posts.add(post);
                    }
                }
                onDataChangedListener.onListChanged(posts);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LogUtil.logError(TAG, "filterPostsByLikes, onCancelled", new Exception(databaseError.getMessage()));
            }
        });
        databaseHelper.addActiveListener(valueEventListener, postsQuery);
        return valueEventListener;
    }

    /**
     * Reads the whole image into memory in 8192-byte chunks. It then wraps the bytes as a form
     * part named image, with the URI's last path segment as the file name.
     */
    private MultipartBody.Part imagePart(Uri imageUri) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at end of stream, and also if it returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        RequestBody image = RequestBody.create(MediaType.parse("image/*"), bytes.toByteArray());
        return MultipartBody.Part.createFormData("image", imageUri.getLastPathSegment(), image);
    }

    /** The post's fields as the backend takes them (its id only when it has one). */
    private HashMap<String, Object> fields(Post post) {
        // Pairs of backend key and value. The post id goes under postId, while the other keys
        // match the getter names.
        Object[][] values = {{"postId", post.getId()}, {"title", post.getTitle()}, {"description", post.getDescription()},
                {"filter", post.getFilter()}, {"location", post.getLocation()}, {"dogId", post.getDogId()},
                {"lat", post.getLat()}, {"lng", post.getLng()}};
        HashMap<String, Object> fields = new HashMap<>();
        for (Object[] value : values) {
            // Null values are dropped, so a new post sends no postId. For example, a post with
            // only a title and a filter set yields a two-entry map.
            if (value[1] != null) {
                fields.put((String) value[0], value[1]);
            }
        }
        return fields;
    }

    private static HashMap<String, RequestBody> textParts(HashMap<String, Object> fields) {
        HashMap<String, RequestBody> parts = new HashMap<>();
        for (String key : fields.keySet()) {
            // Each value becomes a text/plain part holding its String.valueOf text, so numbers
            // such as lat are sent as decimal strings.
            parts.put(key, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(fields.get(key))));
        }
        return parts;
    }

    /**
     * Package-private so FollowInteractor can reuse it. Success means the HTTP status only; the
     * body is never read.
     */
    static <T> Callback<T> taskCallback(OnTaskCompleteListener onTaskCompleteListener) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                onTaskCompleteListener.onTaskComplete(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                LogUtil.logDebug(TAG, "onFailure: " + t);
                onTaskCompleteListener.onTaskComplete(false);
            }
        };
    }

    /** Hands the listener the posts that pass the filter (all when it is null), at most limit of them (0: all). */
    private static Callback<FeedResponse> postsCallback(OnDataChangedListener<Post> onDataChangedListener, PostFilter filter, int limit) {
        return new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                List<Post> posts = new ArrayList<>();
                if (response.isSuccessful() && response.body().getResultVal() != null) {
                    for (Post post : response.body().getResultVal()) {
                        // The filter runs first, so the cap counts only accepted posts. Once limit
                        // is reached, the remaining posts are still looped over but none are
                        // added.
                        if ((filter == null || filter.accept(post)) && (limit == 0 || posts.size() < limit)) {
                            posts.add(post);
                        }
                    }
                } else {
                    // Logs the status code; the listener still receives the empty list.
                    LogUtil.logDebug(TAG, "posts: error " + response.code());
                }
                onDataChangedListener.onListChanged(posts);
            }

            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                LogUtil.logDebug(TAG, "posts: onFailure " + t);
                onDataChangedListener.onListChanged(new ArrayList<>());
            }
        };
    }

    /**
     * Predicate for postsCallback, supplied as a lambda by the date and dog queries; a null filter
     * accepts every post.
     */
    private interface PostFilter {
        boolean accept(Post post);
    }
}
