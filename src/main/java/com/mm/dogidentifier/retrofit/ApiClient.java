/*
 * Builds and caches the Retrofit client used for backend and external calls, with one static
 * instance shared by both entry points. getInstance and getRetrofitClient each rebuild it when it
 * is missing or its base URL differs from the one wanted, so calls that alternate between two URLs
 * rebuild on every switch. initializeAgain forces the next call to rebuild. Every client built
 * gets a fresh OkHttp client whose interceptor attaches the stored access token as a bearer
 * header.
 */
package com.mm.dogidentifier.retrofit;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.SharedPreferencesManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Holds whichever base URL was last requested through getRetrofitClient or getInstance;
     * initializeAgain clears it.
     */
    private static Retrofit retrofit = null;

    public static void initializeAgain() {
        retrofit = null;
    }

    public static Retrofit getRetrofitClient(String baseUrl) {
        // Reuses the cached client only when its base URL string equals the one asked for;
        // otherwise it is replaced, and earlier callers keep their old instance.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
        }

        return retrofit;
    }

    /**
     * The backend's address: the "SERVER_URL" setting when one is stored (the local replacement a test or the
     * start command runs), else the address the app was built for.
     */
    public static String getBaseUrl() {
        String serverUrl = SharedPreferencesManager.getInstance(App.getContext()).getString("SERVER_URL");
        return serverUrl != null ? serverUrl : "http://203.0.113.10:9005/";
    }

    public static Retrofit getInstance() {
        // Reads the stored setting on every call, so a newly saved SERVER_URL takes effect on the
        // next getInstance or getClient without calling initializeAgain.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(getBaseUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }


    public static ApiInterface getClient() {
        // Creates a new ApiInterface proxy on each call, from whatever client getInstance returns
        // at that moment.
        return getInstance().create(ApiInterface.class);
    }

    /**
     * Timeouts are 20 seconds to connect, 20 to write and 30 to read, and each call returns a new
     * client.
     */
    static OkHttpClient getHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(
                        new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {

                                String token = null;
                                // A stored value of "Key not found" is treated like no token, so
                                // no Authorization header is sent in that case.
                                if (SharedPreferencesManager.getInstance(App.getContext()).getString("ACCESS_TOKEN") != null) {
                                    if (!SharedPreferencesManager.getInstance(App.getContext()).getString("ACCESS_TOKEN").equals("Key not found")) {
                                        token = (SharedPreferencesManager.getInstance(App.getContext()).getString("ACCESS_TOKEN"));
                                    }
                                }
                                if (token != null) {
                                    Request request = chain.request().newBuilder()
                                            .addHeader("Authorization", "Bearer " + token)
                                            .build();
                                    return chain.proceed(request);
                                } else {
                                    // Without a token, the request is passed on with no header
                                    // added.
                                    Request request = chain.request().newBuilder()
                                            .build();
                                    return chain.proceed(request);
                                }
                            }
                        }
                ).build();

    }

}
