package com.mm.dogidentifier;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mm.dogidentifier.interfaces.database.ApplicationDataBase;
import com.mm.dogidentifier.repositories.BreedRepository;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Database helpers for tests: each Robolectric test has a new application, so the singletons go. */
public final class TestDb {

    /** Room refuses the main thread, so a test's own database work runs on another one. */
    public static <T> T call(Callable<T> work) throws Exception {
        // The 10 s limit turns a hung query into a failure instead of a stalled test.
        return Executors.newSingleThreadExecutor().submit(work).get(10, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds (LiveData queries run on Room's executor). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after about 5 s without failing, so the caller must still assert the condition.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static void reset() throws Exception {
        // Closed before the singletons are cleared, since the next test's application opens a new
        // database.
        ApplicationDataBase.getInstance(App.getInstance()).close();
        for (Class<?> c : new Class<?>[]{ApplicationDataBase.class, BreedRepository.class}) {
            // Each of these classes must keep its singleton in a static field named "instance".
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
