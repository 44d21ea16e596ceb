package com.mm.dogidentifier.feed;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Helpers for the feed's screen tests. */
public final class Screens {

    /** Drops the managers and interactors, so none keeps a screen of an earlier test as its context. */
    public static void freshManagers() throws Exception {
        // Each listed class holds a static field named instance. Clearing it makes the next
        // getInstance build a new one around the current context. A class left off this list keeps
        // whatever instance it already had.
        for (String name : new String[]{"managers.PostManager", "interactors.PostInteractor", "managers.FollowPostManager",
                "interactors.FollowPostInteractor", "managers.FilterManager", "interactors.FilterInteractor",
                "managers.ProfileManager", "managers.FollowManager", "interactors.FollowInteractor", "managers.DogProfileManager"}) {
            // getDeclaredField throws if a class or its field is renamed, which fails every test
            // that calls this.
            Field field = Class.forName("com.mm.dogidentifier.feed.repositories." + name).getDeclaredField("instance");
            field.setAccessible(true);
            // The receiver is null because the field is static.
            field.set(null, null);
        }
    }

    /** Makes the media store refuse every new image, as it does without the storage permission. */
    public static void mediaStoreRefusesImages() {
        // This provider is registered under the media store's authority and answers every insert
        // with null, which callers take as a refusal.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String selection, String[] arguments, String order) {
                return null;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] arguments) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
                return 0;
            }
        });
    }

    /** Runs the main looper until the condition holds, at most 15 s (the first backend calls of a run are slow). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each idle, so a condition that already holds returns at
        // once. After 15 s the loop returns without failing, and the caller's own assertion
        // reports the timeout.
        for (long end = System.currentTimeMillis() + 15000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives other threads time to post their results to the main looper.
            Thread.sleep(10);
        }
    }

    /** Binds a row to another position, as the list does with a row that scrolled out for one that scrolls in. */
    public static void recycle(RecyclerView list, int row, int position) throws Exception {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(row));
        // Clearing the private mBindingAdapter makes bindViewHolder treat the holder as unbound,
        // as it is after recycling. The field name is RecyclerView's own.
        Field bindingAdapter = RecyclerView.ViewHolder.class.getDeclaredField("mBindingAdapter");
        bindingAdapter.setAccessible(true);
        bindingAdapter.set(holder, null);
        list.getAdapter().bindViewHolder(holder, position);
    }

    /** Lays the list out (the looper does not run frames) and gives its row count. */
    public static int rows(RecyclerView list) {
        layout(list);
        // A list that is not shown counts as no rows, whatever children it keeps.
        return list.isShown() ? list.getChildCount() : 0;
    }

    /** Lays out the window that holds the view. */
    public static View layout(View view) {
        View root = view.getRootView();
        // The window is 480 by 1600 px, exact. Rows below 1600 px are not laid out and are not
        // counted.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return view;
    }
}
