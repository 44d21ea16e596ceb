/*
 * Reads a JSON asset bundled with the app, turns its keyed objects into model lists and sends each
 * record to backend endpoints through Retrofit calls. The public entry point parseJSONFile loads
 * the asset, parses the "filters" section into Species objects and then posts each one with
 * migrateFilters. Parse methods for profiles, posts, likes, comments, followed posts and follow
 * relations fill the matching firebase* lists, and updateAllData rewrites profile and author ids
 * to emails into the updated* lists. The instance is a lazily created singleton, so these lists
 * are shared by every caller and keep growing across calls. Every request is enqueued
 * asynchronously and its outcome is only logged, with no waiting, ordering or retry between
 * requests.
 */
package com.mm.dogidentifier.migration;

import android.util.Log;

import com.google.gson.JsonObject;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.feed.models.Comment;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.models.Follower;
import com.mm.dogidentifier.feed.models.Following;
import com.mm.dogidentifier.feed.models.Like;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.models.Species;
import com.mm.dogidentifier.feed.repositories.managers.helpers.DatabaseHelper;
import com.mm.dogidentifier.retrofit.Common;
import com.mm.dogidentifier.retrofit.PostService;
import com.mm.dogidentifier.retrofit.ProfileService;
import com.mm.dogidentifier.retrofit.models.Post;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseMigration {

    /**
     * Log tag for the whole migration; some callbacks below pass the literal "migration" instead,
     * which is the same text.
     */
    private static String TAG = "migration";
    private DatabaseHelper databaseHelper;
    /**
     * The single shared instance handed out by getInstance; it holds all parsed lists for as long
     * as the process keeps it.
     */
    private static FirebaseMigration firebaseMigration;

    /**
     * Raw records parsed from the JSON, appended in key iteration order; nothing in this class
     * clears them, so parsing the same section twice on the singleton doubles its entries.
     */
    private List<Profile> firebaseProfiles = null;
    private List<Post> firebasePosts = null;
    private List<Like> firebasePostLikes = null;
    private List<Comment> firebasePostComment = null;
    private List<FollowedPost> firebaseFollowedPost = null;
    private List<Follower> firebaseFollowerUsers = null;
    private List<Following> firebaseFollowingUsers = null;
    private List<Species> firebaseSpeciesList = null;

    /**
     * Records after id rewriting; updateAllData fills updatedPosts and updatedProfiles from the
     * firebase* lists.
     */
    private List<Post> updatedPosts = null;
    private List<Profile> updatedProfiles = null;
    private List<Like> updatedPostLikes = null;
    private List<Comment> updatedComments = null;
    private List<FollowedPost> updatedFollowedPost = null;
    private List<Follower> updatedFollowerUsers = null;
    private List<Following> updatedFollowingUsers = null;

    /**
     * All lists start empty rather than null, so every parse method can append straight away
     * without null checks.
     */
    private FirebaseMigration() {
        firebaseProfiles = new ArrayList<>();
        firebasePosts = new ArrayList<>();
        firebasePostLikes = new ArrayList<>();
        firebasePostComment = new ArrayList<>();
        firebaseFollowedPost = new ArrayList<>();
        firebaseFollowerUsers = new ArrayList<>();
        firebaseFollowingUsers = new ArrayList<>();
        firebaseSpeciesList = new ArrayList<>();
        updatedPosts = new ArrayList<>();
        updatedProfiles = new ArrayList<>();
        updatedPostLikes = new ArrayList<>();
        updatedComments = new ArrayList<>();
        updatedFollowedPost = new ArrayList<>();
        updatedFollowerUsers = new ArrayList<>();
        updatedFollowingUsers = new ArrayList<>();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so lists
     * filled by one caller are seen by the next.
     */
    public static FirebaseMigration getInstance() {
        if (firebaseMigration == null) {
            firebaseMigration = new FirebaseMigration();
        }
        return firebaseMigration;
    }

    /**
     * Returns the whole asset decoded as UTF-8, or null when opening or reading throws
     * IOException; callers must cope with a null result.
     */
    private String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("spider.json");
            // The buffer is sized from available() and filled by a single read call, so the string
            // holds whatever that one read returned.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Any exception, for example a missing "filters" key making getJSONObject throw, is logged and
     * ends the run before any request is sent.
     */
    public void parseJSONFile() {
        String dataModel = loadJSONFromAsset();
        try {
            JSONObject obj = new JSONObject(dataModel);
            Log.d(TAG, "******************************");
            // Parsing has to finish first because migrateFilters reads the firebaseSpeciesList
            // that parseFilter fills.
            parseFilter(obj.getJSONObject("filters"));
            Log.d(TAG, "******************************");
            Log.d(TAG, "******************************");
            // Requests are only enqueued here, so "Filter Completed" is logged as soon as they are
            // queued, before any response arrives.
            migrateFilters(firebaseSpeciesList);
            Log.d(TAG, "Filter Completed: ");
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Each key of filters maps to an object with name and url; the key itself is dropped and
     * optString gives "" for a missing field, e.g. {"k1":{"name":"Husky","url":"u1"}} yields one
     * Species with name "Husky" and url "u1".
     */
    private void parseFilter(JSONObject filters) {
        try {
            Iterator<String> keys = filters.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject value = filters.getJSONObject(key);
                Species species = new Species();
                species.setName(value.optString("name"));
                species.setUrl(value.optString("url"));
                firebaseSpeciesList.add(species);
            }
            // If an entry throws partway through, the species already added stay in the list and
            // the loop stops.
            Log.d(TAG, "Filters: " + firebaseSpeciesList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adding the profiles to the array list.
    private void parseProfiles(JSONObject profiles) {
        // Entries whose id or email is empty are skipped, which matters because updateAllData
        // later uses the email as the profile's new id.
        try {
            Iterator<String> keys = profiles.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject value = profiles.getJSONObject(key);
                if (value.optString("id") != null && !value.optString("id").isEmpty() &&
                        value.optString("email") != null && !value.optString("email").isEmpty()) {
                    Profile profile = new Profile();
                    profile.setId(value.optString("id"));
                    profile.setUsername(value.optString("username"));
                    profile.setEmail(value.optString("email"));
                    profile.setPhotoUrl(value.optString("photoUrl"));
                    // optLong returns 0 when likesCount is absent or not numeric, so profiles
                    // without a count migrate with zero likes.
                    profile.setLikesCount(value.optLong("likesCount"));
                    // The notificationTokens value is stored as a single string in the
                    // registration token field.
                    profile.setRegistrationToken(value.optString("notificationTokens"));
                    firebaseProfiles.add(profile);
                }
            }
            Log.d(TAG, "Profiles: " + firebaseProfiles.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adding the Posts into the ArrayList
    private void parsePosts(JSONObject posts) {
        // Posts are keyed by post id, which becomes the Post id; entries with an empty authorId
        // are skipped, so every kept post can be matched to an author in updateAllData.
        try {
            Iterator<String> keys = posts.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject value = posts.getJSONObject(key);
                if (!value.optString("authorId").isEmpty()) {
                    Post post = new Post();
                    post.setId(key);
                    post.setAuthorId(value.optString("authorId"));
                    // Missing numeric fields fall back to 0 and missing booleans to false through
                    // the opt* getters.
                    post.setCreatedDate(value.optLong("createdDate"));
                    post.setTitle(value.optString("title"));
                    post.setDescription(value.optString("description"));
                    post.setImageTitle(value.optString("imageTitle"));
                    post.setFilter(value.optString("filter"));
                    post.setLikesCount(value.optInt("likesCount"));
                    post.setCommentsCount(value.optInt("commentsCount"));
                    post.setWatchersCount(value.optInt("watchersCount"));
                    post.setHasComplain(value.optBoolean("hasComplain"));
                    // optDouble returns NaN when lat or lng is absent, so posts without
                    // coordinates carry NaN rather than 0.
                    post.setLat(value.optDouble("lat"));
                    post.setLng(value.optDouble("lng"));
                    post.setLocation(value.optString("location"));
                    firebasePosts.add(post);
                }
            }
            Log.d(TAG, "Posts: " + firebasePosts.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Adding the Likes into the ArrayList
    private void parseLikes(JSONObject likes) {
        // Likes are shaped postId -> {userId: value}; each inner key becomes one Like and the
        // inner values are ignored, e.g. {"p1":{"u1":true,"u2":true}} gives the likes (p1,u1) and
        // (p1,u2).
        try {
            Iterator<String> keys = likes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key != "" && key != null) {
                    JSONObject value = likes.getJSONObject(key);
                    Iterator<String> postLikes = value.keys();
                    while (postLikes.hasNext()) {
                        Like like = new Like();
                        like.setPostId(key);
                        like.setUserId(postLikes.next());
                        firebasePostLikes.add(like);
                    }
                }

            }
            Log.d(TAG, "Likes: " + firebasePostLikes.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adding the Comments into the Array list
    private void parsePostComments(JSONObject comments) {
        // Comments are shaped postId -> commentId -> {authorId, text, createdDate}, so each
        // comment records both its own id and the outer post id.
        try {
            Iterator<String> keys = comments.keys();
            while (keys.hasNext()) {
                String key = keys.next(); // PostId
                if (key != "") {
                    JSONObject value = comments.getJSONObject(key);
                    Iterator<String> postComments = value.keys(); // Comment ids of the post
                    while (postComments.hasNext()) {
                        String commentid = postComments.next();
                        // getJSONObject throws if a comment entry is not an object, which ends
                        // parsing of all remaining comments while keeping those already added.
                        JSONObject jsonObject = value.getJSONObject(commentid);
                        Comment comment = new Comment();
                        comment.setPostID(key);
                        comment.setId(commentid);
                        comment.setAuthorId(jsonObject.optString("authorId"));
                        comment.setText(jsonObject.optString("text"));
                        comment.setCreatedDate(jsonObject.optLong("createdDate"));
                        firebasePostComment.add(comment);
                    }
                }
            }
            Log.d(TAG, "Comments: " + firebasePostComment.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adding Post Follower into the Array List.
    private void parsePostFollower(JSONObject postFollower) {
        // Followed posts are shaped userId -> {postId: value}; the outer key here is the user, the
        // reverse of the likes layout, and each inner key yields one FollowedPost.
        try {
            Iterator<String> keys = postFollower.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key != "") {
                    JSONObject value = postFollower.getJSONObject(key);
                    Iterator<String> followedPostIds = value.keys();
                    while (followedPostIds.hasNext()) {
                        String postId = followedPostIds.next();
                        FollowedPost followedPost = new FollowedPost();
                        followedPost.setUserId(key);
                        followedPost.setPostId(postId);
                        firebaseFollowedPost.add(followedPost);
                    }
                }
            }
            Log.d(TAG, "Post Followers: " + firebaseFollowedPost.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adding Follower and Following into the Array List.
    private void parseFollow(JSONObject followData) throws JSONException {
        // Follow data is shaped profileKey -> {followers: {id: {profileId}}, followings: {id:
        // {profileId}}}; other inner keys are ignored and the names match case-insensitively, e.g.
        // {"a":{"followers":{"x":{"profileId":"b"}}}} gives a Follower with id "a" and profileId
        // "b". Unlike the other parsers this one throws JSONException to its caller.
        Iterator<String> keys = followData.keys();
        while (keys.hasNext()) {
            String key = keys.next(); // Profile Key
            if (key != "" && key != null) {
                JSONObject value = followData.getJSONObject(key);
                Iterator<String> fKey = value.keys(); // Followers and Following keys
                while (fKey.hasNext()) {
                    String followKey = fKey.next();
                    if (followKey.equalsIgnoreCase("followers")) {
                        JSONObject followers = value.getJSONObject(followKey); // Followers Object
                        Iterator<String> fid = followers.keys(); // Follower entries
                        while (fid.hasNext()) {
                            JSONObject follower = followers.getJSONObject(fid.next());
                            Follower user = new Follower();
                            // The Follower id is the profile being followed and profileId is the
                            // one doing the following, as taken from each entry.
                            user.setId(key);
                            user.setProfileId(follower.optString("profileId"));
                            firebaseFollowerUsers.add(user); // Add Diff Follower Users into Array.
                        }
                    } else if (followKey.equalsIgnoreCase("followings")) {
                        JSONObject followings = value.getJSONObject(followKey);
                        Iterator<String> fid = followings.keys();
                        while (fid.hasNext()) {
                            JSONObject following = followings.getJSONObject(fid.next());
                            Following followingUser = new Following();
                            followingUser.setId(key);
                            followingUser.setProfileId(following.optString("profileId"));
                            firebaseFollowingUsers.add(followingUser);
                        }
                    }
                }
            }
        }
        Log.d(TAG, "Followers: " + firebaseFollowerUsers.size());
        Log.d(TAG, "Followings: " + firebaseFollowingUsers.size());
    }

    /**
     * One asynchronous request per profile, all enqueued in a burst; responses can arrive in any
     * order and a failed profile is only logged, not retried.
     */
    private void migrateProfiles(List<Profile> profiles) {
        Log.d(TAG, "*******************************");
        ProfileService profileService = Common.getProfileServices();
        for (int i = 0; i < profiles.size(); i++) {
            profileService.createUserProfile(profiles.get(i)).enqueue(new Callback<Profile>() {
                @Override
                public void onResponse(Call<Profile> call, Response<Profile> response) {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Request failed with code: " + response.code());
                        return;
                    }
                    Log.d(TAG, "onProfileResponse: Success");
                }

                @Override
                public void onFailure(Call<Profile> call, Throwable t) {
                    Log.d(TAG, "Request failed with code: " + t.getMessage());
                }
            });
        }
    }

    /**
     * The body carries only url and name; the try sits inside the loop, so an exception while
     * building or enqueuing one filter skips only that filter.
     */
    private void migrateFilters(List<Species> filters) {
        Log.d(TAG, "*******************************");
        ProfileService profileService = Common.getProfileServices();
        for (int i = 0; i < filters.size(); i++) {
            try {
                JsonObject filtersObject = new JsonObject();
                filtersObject.addProperty("url", filters.get(i).getUrl());
                filtersObject.addProperty("name", filters.get(i).getName());
                profileService.migrationFilters(filtersObject).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!response.isSuccessful()) {
                            Log.d(TAG, "Request failed with code: " + response.code());
                            return;
                        }
                        Log.d(TAG, "onFilter : Success");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.d(TAG, "Request failed with code: " + t.getMessage());
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, "migrateFilters: " + e);
            }
        }
    }

    /**
     * Sends each post's id and imageTitle; the try wraps the whole loop, so an exception stops all
     * remaining posts.
     */
    private void updatePostsImages(List<Post> posts) {
        Log.d(TAG, "*******************************");
        try {
            PostService postService = Common.getPostService();
            for (int i = 0; i < posts.size(); i++) {
                new JSONObject();
                JsonObject postObject = new JsonObject();
                postObject.addProperty("postId", posts.get(i).getId());
                postObject.addProperty("imageTitle", posts.get(i).getImageTitle());
                postService.updatePostImages(postObject).enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        if (!response.isSuccessful()) {
                            Log.d(TAG, "onPostsResponse: " + response.code());
                            return;
                        }
                        Log.d(TAG, "onResponse: Success");
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            Log.d(TAG, "updatePostsImages: " + e);
        }
    }

    /**
     * The whole Post object is handed to the service, which serialises it with its converter, so
     * every field set in parsePosts goes with the request.
     */
    private void migratePosts(List<Post> posts) {
        Log.d(TAG, "*******************************");
        PostService postService = Common.getPostService();
        for (int i = 0; i < posts.size(); i++) {
            postService.migrationPost(posts.get(i)).enqueue(new Callback<Post>() {
                @Override
                public void onResponse(Call<Post> call, Response<Post> response) {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "onPostsResponse: " + response.code());
                        return;
                    }
                    Log.d(TAG, "onResponse: Success");
                }

                @Override
                public void onFailure(Call<Post> call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Each Like becomes a body with postId and userId, one request per like.
     */
    private void migrationPostLike(List<Like> postLike) {
        Log.d(TAG, "*******************************");
        PostService postService = Common.getPostService();
        for (int i = 0; i < postLike.size(); i++) {
            JsonObject likeObject = new JsonObject();
            likeObject.addProperty("postId", postLike.get(i).getPostId());
            likeObject.addProperty("userId", postLike.get(i).getUserId());
            postService.migrationPostLike(likeObject).enqueue(new Callback<Like>() {
                @Override
                public void onResponse(Call<Like> call, Response<Like> response) {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "onResponse: No Success");
                        return;
                    }
                    Log.d(TAG, "onResponse: Success");
                }

                @Override
                public void onFailure(Call<Like> call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                }
            });
        }
    }

    /**
     * The comment's authorId is sent under the name userId, next to postId, createdDate, text and
     * the comment's own id as commentId.
     */
    private void migrationPostComments(List<Comment> postComments) {
        Log.d(TAG, "*******************************");
        PostService postService = Common.getPostService();
        for (int i = 0; i < postComments.size(); i++) {
            JsonObject commentObject = new JsonObject();
            commentObject.addProperty("postId", postComments.get(i).getPostID());
            commentObject.addProperty("userId", postComments.get(i).getAuthorId());
            commentObject.addProperty("createdDate", postComments.get(i).getCreatedDate());
            commentObject.addProperty("text", postComments.get(i).getText());
            commentObject.addProperty("commentId", postComments.get(i).getId());
            postService.migrationPostComments(commentObject).enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "onResponse: No Success");
                        return;
                    }
                    Log.d(TAG, "onResponse: Success");
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Each followed post is sent as postId and userId, the user being the outer key from
     * parsePostFollower.
     */
    private void migrationPostFollow(List<FollowedPost> followedPost) {
        Log.d(TAG, "*******************************");
        PostService postService = Common.getPostService();
        for (int i = 0; i < followedPost.size(); i++) {
            JsonObject followObject = new JsonObject();
            followObject.addProperty("postId", followedPost.get(i).getPostId());
            followObject.addProperty("userId", followedPost.get(i).getUserId());
            postService.migrateFollowers(followObject).enqueue(new Callback<FollowedPost>() {
                @Override
                public void onResponse(Call<FollowedPost> call, Response<FollowedPost> response) {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "onResponse: No Success");
                        return;
                    }
                    Log.d(TAG, "onResponse: Success");
                }

                @Override
                public void onFailure(Call<FollowedPost> call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Sends the Follower id as userEmail and its profileId as followerEmail, taking the values as
     * parsed.
     */
    private void migrationFollowerUsers(List<Follower> followers) {
        ProfileService profileService = Common.getProfileServices();
        for (int i = 0; i < followers.size(); i++) {
            JsonObject followerObject = new JsonObject();
            followerObject.addProperty("userEmail", followers.get(i).getId());
            followerObject.addProperty("followerEmail", followers.get(i).getProfileId());
            profileService.migrationFollowers(followerObject).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        Log.d("migration", "onResponse: " + response.code());
                        return;
                    }
                    Log.d("migration", "onFollowerResponse: Success");
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("migration", "onFailure: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Mirrors migrationFollowerUsers for the followings list, sending profileId as followingEmail.
     */
    private void migrationFollowingUsers(List<Following> followings) {
        ProfileService profileService = Common.getProfileServices();
        for (int i = 0; i < followings.size(); i++) {
            JsonObject followingObject = new JsonObject();
            followingObject.addProperty("userEmail", followings.get(i).getId());
            followingObject.addProperty("followingEmail", followings.get(i).getProfileId());
            profileService.migrationFollowings(followingObject).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        Log.d("migration", "onResponse: " + response.code());
                        return;
                    }
                    Log.d("migration", "onFollowingResponse: Success");
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("migration", "onFailure: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Public single-shot request that passes a file name and its download URL to the post service;
     * like the others it only logs the outcome.
     */
    public void migrateFirebaseImages(String imageName, String downloadedUrl) {
        PostService postService = Common.getPostService();
        JsonObject imageObject = new JsonObject();
        imageObject.addProperty("filename", imageName);
        imageObject.addProperty("fileUrl", downloadedUrl);
        postService.downloadFirebaseImage(imageObject).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    Log.d(TAG, "onResponse: " + response.code());
                    return;
                }
                Log.d(TAG, "onResponse: Image Success");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    private void updateAllData() {
        Log.d(TAG, "################################");
        for (int i = 0; i < firebasePosts.size(); i++) {
            Post post = firebasePosts.get(i);
            for (Profile profile : firebaseProfiles) {
                if (post.getAuthorId().equals(profile.getId())) {
                    post.setAuthorId(profile.getEmail());
                    updatedPosts.add(post);
                }
            }
        }
        Log.d(TAG, "Posts: " + updatedPosts.size());

        // This loop must run after the post loop, because it overwrites each profile id with its
        // email and after that no post authorId would match an id any more.
        for (Profile profile : firebaseProfiles) {
            profile.setId(profile.getEmail());
            updatedProfiles.add(profile);
        }
        Log.d(TAG, "Profiles: " + updatedProfiles.size());
        Log.d(TAG, "################################");
    }


}
