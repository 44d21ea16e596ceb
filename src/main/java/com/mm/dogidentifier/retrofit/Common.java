package com.mm.dogidentifier.retrofit;

public class Common {

    private static final String BASE_URL = "https://contextualwebsearch-websearch-v1.p.rapidapi.com/api/Search/";

    public static RapidImageSearchServices getImagesSearchServices() {
        return ApiClient.getRetrofitClient(BASE_URL).create(RapidImageSearchServices.class);
    }

    public static ProfileService getProfileServices() {
        return ApiClient.getRetrofitClient("http://203.0.113.10:9005/").create(ProfileService.class);
    }

    public static PostService getPostService() {
        return ApiClient.getRetrofitClient("http://203.0.113.10:9005/").create(PostService.class);
    }
}
