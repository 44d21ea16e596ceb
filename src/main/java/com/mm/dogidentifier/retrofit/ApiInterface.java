/*
 * Declares the Retrofit endpoints for profiles, follows, posts, comments, likes and feed pages,
 * all relative to the base URL of the client that creates the proxy, as ApiClient.getClient does.
 * Form-encoded methods send fields in the body and GET methods send query parameters. Multipart
 * variants send an image part plus a map of named parts, and several paths are shared by a method
 * with an image and one without. Responses are parsed by the Gson converter of the client that
 * built the proxy.
 */
package com.mm.dogidentifier.retrofit;

import com.mm.dogidentifier.feed.models.Comment;
import com.mm.dogidentifier.feed.models.FeedResponse;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.retrofit.models.CheckFlag;
import com.mm.dogidentifier.retrofit.models.CheckUser;
import com.mm.dogidentifier.retrofit.models.CreateUser;
import com.mm.dogidentifier.retrofit.models.FilterResponse;
import com.mm.dogidentifier.retrofit.models.GetFollowResponse;
import com.mm.dogidentifier.retrofit.models.SearchUser;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("api/profile/emailCheck")
    Call<CheckUser> checkUserExist(@Field("email") String email);


    /**
     * The image goes as its own part and each map entry becomes a part named by its key.
     * createUserProfile below posts to the same path without an image.
     */
    @Multipart
    @POST("api/profile/createProfile")
    Call<CreateUser> createUserProfileWithImage(
            @Part MultipartBody.Part image, @PartMap HashMap<String, RequestBody> body);

    @Multipart
    @POST("api/profile/updateProfile")
    Call<CreateUser> updateUserProfileWithImage(
            @Part MultipartBody.Part image, @PartMap HashMap<String, RequestBody> body);

    /**
     * Each map entry becomes a form field, with its value written in string form.
     */
    @FormUrlEncoded
    @POST("api/profile/createProfile")
    Call<CreateUser> createUserProfile(
            @FieldMap HashMap<String, Object> body);

    @FormUrlEncoded
    @POST("api/profile/updateProfile")
    Call<CreateUser> updateUserProfile(
            @FieldMap HashMap<String, Object> body);

    @GET("api/profile/searchUser")
    Call<SearchUser> searchUser(@Query("string") String string);

    @GET("api/profile/userDetails")
    Call<Profile> getUserProfile(@Query("email") String email);

    @GET("api/profile/otherUserDetails")
    Call<Profile> getOtherUserDetails(@Query("email") String userEmail);


    // feed

    @FormUrlEncoded
    @POST("api/profile/followUser")
    Call<CheckFlag> followUnfollowUser(@Field("followedId") String followedId);

    @GET("api/profile/checkFollow")
    Call<CheckFlag> checkUserFollowed(@Query("userId") String userId);

    @GET("api/profile/showFollower")
    Call<GetFollowResponse> getFollowers(@Query("userId") String userId);

    @GET("api/profile/showFollowing")
    Call<GetFollowResponse> getFollowing(@Query("userId") String userId);

    @GET("api/post/checkFollow")
    Call<CheckFlag> checkPostFollowed(@Query("postId") String postId);

    @GET("api/post/checkLike")
    Call<CheckFlag> checkPostLiked(@Query("postId") String postId);

    /**
     * Deletion is requested with GET, with the post id in the query string.
     */
    @GET("api/post/deletePost")
    Call<CheckFlag> deletePost(@Query("postId") String postId);



    @FormUrlEncoded
    @POST("api/post/updateViewers")
    Call<JSONObject> updatePostViewer(@Field("postId") String postId);

    @FormUrlEncoded
    @POST("api/post/editComment")
    Call<JSONObject> editComment(@Field("commentId") String commentId, @Field("text") String text);

    @GET("api/post/getPostComments")
    Call<List<Comment>> getPostComments(@Query("postId") String postId);

    /**
     * The map supplies every form field, so the caller chooses the field names the server reads.
     */
    @FormUrlEncoded
    @POST("api/post/commentPost")
    Call<JSONObject> postComments(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/post/likePost")
    Call<CheckFlag> likeDislikePost(@Field("postId") String postId);

    @FormUrlEncoded
    @POST("api/post/deleteComment")
    Call<JSONObject> deleteComment(@Field("commentId") String commentId);

    /**
     * Same path as editPost; this form adds the image part and sends the other values as named
     * parts instead of form fields.
     */
    @Multipart
    @POST("api/post/editPost")
    Call<JSONObject> editPostWithImage(@Part MultipartBody.Part image, @PartMap HashMap<String, RequestBody> body);

    @FormUrlEncoded
    @POST("api/post/editPost")
    Call<JSONObject>  editPost(@FieldMap HashMap<String, Object> body);

    /**
     * Shares its path with getFilterdNearby and filterPost; the three differ only in which query
     * parameters they send. Retrofit leaves out a query parameter whose value is null.
     */
    @GET("api/post/getPosts")
   Call<FeedResponse> getPost(@Query("page") int page,@Query("filter") String filter);


    @GET("api/post/getSinglePost")
    Call<FeedResponse> getSinglePost(@Query("postId") String postId);

    @GET("api/post/getUserPosts")
    Call<FeedResponse> getUserPost(@Query("userId") String userId);


    /**
     * Sends only the filter parameter, with no page number.
     */
    @GET("api/post/getPosts")
    Call<FeedResponse> getFilterdNearby(@Query("filter") String filters);

    @GET("api/post/getAllFilters")
    Call<FilterResponse> getFilters();


    /* use when filter by location */
    @GET("api/post/getPosts")
    Call<FeedResponse> filterPost(@Query("location") String location);

    @GET("api/post/searchPost")
    Call<FeedResponse> searchPost(@Query("string") String string);


    /**
     * Takes no parameters, so which posts come back depends on the caller the server identifies,
     * such as the bearer token the ApiClient interceptor adds.
     */
    @GET("api/post/userFollowedPosts")
    Call<FeedResponse> getUserFollowedPost();


    /**
     * Has no form encoding, so the post id travels in the query string of a POST.
     */
    @POST("api/post/followPost")
    Call<CheckFlag> followUnfollowPost(@Query("postId") String postId);

    @FormUrlEncoded
    @POST("api/post/reportPost")
    Call<JSONObject> reportPost(@Field("postId") String postId);

    /**
     * The image goes as its own part and each map entry as a part named by its key.
     */
    @Multipart
    @POST("api/post/createpost")
    Call<JSONObject> createPostWithImage(@Part MultipartBody.Part image, @PartMap HashMap<String, RequestBody> map);

}
