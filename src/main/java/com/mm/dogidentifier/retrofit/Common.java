/*
 * Hands out service proxies built on ApiClient's shared Retrofit instance. Image search uses a
 * different base URL from the backend services, so switching between them rebuilds that instance.
 */
package com.mm.dogidentifier.retrofit;

public class Common {

    private static final String BASE_URL = "https://contextualwebsearch-websearch-v1.p.rapidapi.com/api/Search/";

    public static RapidImageSearchServices getImagesSearchServices() {
        return ApiClient.getRetrofitClient(BASE_URL).create(RapidImageSearchServices.class);
    }

    public static ProfileService getProfileServices() {
        return ApiClient.getRetrofitClient(ApiClient.getBaseUrl()).create(ProfileService.class);
    }

    public static PostService getPostService() {
        return ApiClient.getRetrofitClient(ApiClient.getBaseUrl()).create(PostService.class);
    }
}
