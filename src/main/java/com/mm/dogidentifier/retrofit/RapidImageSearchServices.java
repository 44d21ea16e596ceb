/*
 * Declares one GET for an external image search. The caller supplies the result count, search
 * text, a boolean filter flag and an API key sent as a request header.
 */
package com.mm.dogidentifier.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RapidImageSearchServices {
    @GET("ImageSearchAPI?")
    Call<ResponseBody>getAllImages(@Query("count") String count, @Query("q")String searchTitle, @Query("safeSearch") boolean safeSearch,@Header("X-RapidAPI-Key") String apiKey);
}
