/*
 * Declares JSON-body POST endpoints that send a profile, filters and follower and following lists
 * to the backend.
 */
package com.mm.dogidentifier.retrofit;

import com.google.gson.JsonObject;
import com.mm.dogidentifier.feed.models.Profile;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ProfileService {

    @Headers("No-Authentication: true")
    @POST("api/profile/migrateProfiles")
    Call<Profile> createUserProfile(@Body Profile profileBody);

    /**
     * ResponseBody return types here skip Gson parsing, so callers read the raw reply themselves.
     */
    @POST("api/post/saveSpiderImage")
    Call<ResponseBody> migrationFilters(@Body JsonObject body);

    @POST("api/profile/migrationFollowers")
    Call<ResponseBody> migrationFollowers(@Body JsonObject body);

    @POST("api/profile/migrationFollowings")
    Call<ResponseBody> migrationFollowings(@Body JsonObject body);

}
