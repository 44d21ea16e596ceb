/*
 * Declares JSON-body POST endpoints that send posts, comments, likes, follows and image updates to
 * the backend. Bodies are serialized by the client's Gson converter.
 */
package com.mm.dogidentifier.retrofit;

import com.google.gson.JsonObject;
import com.mm.dogidentifier.feed.models.Comment;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.models.Like;
import com.mm.dogidentifier.retrofit.models.Post;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostService {

    @POST("api/post/migrationPosts")
    Call<Post> migrationPost(@Body Post body);

    @POST("api/post/migrationcomments")
    Call<Comment> migrationPostComments(@Body JsonObject body);

    @POST("api/post/migrationlikes")
    Call<Like> migrationPostLike(@Body JsonObject body);

    @POST("api/post/migrationfollows")
    Call<FollowedPost> migrateFollowers(@Body JsonObject body);

    /**
     * Posts to the same path as migrationPost with the same body type; only the method name
     * differs.
     */
    @POST("api/post/migrationPosts")
    Call<Post> createPost(@Body Post body);

    @POST("api/post/updatePost")
    Call<JSONObject> updatePostImages(@Body JsonObject body);

    /**
     * Returns the raw response body, so the caller reads the bytes or text itself with no Gson
     * parsing.
     */
    @POST("api/post/downloadFirebaseImage")
    Call<ResponseBody> downloadFirebaseImage(@Body JsonObject body);


}
