package com.mm.dogidentifier.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.models.CreateUser;
import com.mm.dogidentifier.retrofit.models.Post;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.FeedBackend;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Starts the in-memory backend on a free loopback port, points the app at it, and stops it after the test. */
public class BackendRule extends ExternalResource {
    public FeedBackend backend;

    @Override
    protected void before() throws Exception {
        backend = FeedBackend.start();
        SharedPreferencesManager.getInstance(App.getContext()).setString("SERVER_URL", backend.url());
        // Built on the same url saved just above, so the stored setting and the calls point at the
        // same backend.
        answerOnTheMainThread(backend.url());
    }

    /**
     * On Android Retrofit calls back on the main thread; it knows Android by the VM's name, so here it would call
     * back on OkHttp's threads. ApiClient gets the Retrofit it would build, calling back on the main looper.
     */
    private static void answerOnTheMainThread(String url) throws Exception {
        // Reuses ApiClient's own OkHttp client, so the calls go through the app's HTTP setup.
        Method httpClient = ApiClient.class.getDeclaredMethod("getHttpClient");
        httpClient.setAccessible(true);
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Handler mainThread = new Handler(Looper.getMainLooper());
        // The field is static, hence the null target.
        retrofit.set(null, new Retrofit.Builder().baseUrl(url).client((OkHttpClient) httpClient.invoke(null))
                .addConverterFactory(GsonConverterFactory.create()).callbackExecutor(mainThread::post).build());
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Makes a profile through the app's ApiInterface and keeps its session as the sign-in would. */
    public String signUp(String email) throws Exception {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("email", email);
        // The username is the part before '@'; an email without '@' makes substring throw.
        fields.put("username", email.substring(0, email.indexOf('@')));
        // execute() runs on the test thread, so no looper run is needed; a failed call gives a
        // null body and getToken throws.
        CreateUser user = ApiClient.getClient().createUserProfile(fields).execute().body();
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(App.getContext());
        preferences.setString("ACCESS_TOKEN", user.getToken());
        preferences.setString("SERVER_ID", user.getId());
        return user.getId();
    }

    /** Posts a picture of the signed-in user through PostManager. */
    public boolean post(String title, String filter, String location) throws Exception {
        File image = File.createTempFile("dog", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A small real PNG, so the upload carries an image that can be decoded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Post post = new Post();
        post.setTitle(title);
        post.setFilter(filter);
        post.setLocation(location);
        return await(done -> PostManager.getInstance(App.getContext()).createPost(Uri.fromFile(image), done::accept, post));
    }

    /** Starts a call and waits (at most 10 s) for the value its callback hands on, running the main looper meanwhile. */
    public static <T> T await(Consumer<Consumer<T>> call) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<T> value = new AtomicReference<>();
        call.accept(result -> {
            value.set(result);
            latch.countDown();
        });
        // Up to 1000 rounds of at most 10 ms, about 10 s; callbacks posted to the main looper run
        // only while it is idled here.
        for (int i = 0; i < 1000 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(10, TimeUnit.MILLISECONDS);
        }
        // A callback that never came fails the test instead of returning null.
        assertEquals("callback heard", 0, latch.getCount());
        return value.get();
    }
}
