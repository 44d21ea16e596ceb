package com.mm.dogidentifier.feed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Helpers for the feed's screen tests. */
public final class Screens {

    /** Drops the managers and interactors, so none keeps a screen of an earlier test as its context. */
    public static void freshManagers() throws Exception {
        for (String name : new String[]{"managers.PostManager", "interactors.PostInteractor", "managers.FollowPostManager",
                "interactors.FollowPostInteractor", "managers.FilterManager", "interactors.FilterInteractor",
                "managers.ProfileManager", "managers.FollowManager", "interactors.FollowInteractor"}) {
            Field field = Class.forName("com.mm.dogidentifier.feed.repositories." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, at most 15 s (the first backend calls of a run are slow). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lays the list out (the looper does not run frames) and gives its row count. */
    public static int rows(RecyclerView list) {
        layout(list);
        return list.isShown() ? list.getChildCount() : 0;
    }

    /** Lays out the window that holds the view. */
    public static View layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return view;
    }
}
