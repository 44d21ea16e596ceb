/*
 * Checks dog profiles and listener teardown against the test database under Robolectric. Profiles
 * are written through DogProfileInteractor and watched through DogProfileManager, whose list
 * listener stays live and delivers again as matching dogs are added. After each write the main
 * looper is drained with idle() so queued callbacks run before the assertions. The second test
 * registers listeners on the like, dog, dog-list and sub-filter paths, closes them per screen
 * context, and then shows that further writes reach no callback.
 */
package com.mm.dogidentifier.feed;

import static com.mm.dogidentifier.feed.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.ApplicationHelper;
import com.mm.dogidentifier.feed.models.DogProfile;
import com.mm.dogidentifier.feed.repositories.interactors.DogProfileInteractor;
import com.mm.dogidentifier.feed.repositories.managers.DogProfileManager;
import com.mm.dogidentifier.feed.repositories.managers.FilterManager;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDogProfileChangedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DogProfilesTest {
    // The Realtime Database replacement lives as long as the test run, so each test has its own author.
    private final String author = "author" + System.nanoTime();
    /**
     * Shared by save() and by the second test, which updates Rex through it after the listeners
     * are closed.
     */
    private final DogProfileInteractor dogs = DogProfileInteractor.getInstance(App.getContext());

    @Test
    public void listsAnAuthorsDogsLiveAndReadsOne() throws Exception {
        DogProfile rex = save(author, "Rex");
        // Max belongs to another author, so seeing him in the list would mean the author filter
        // let him through.
        save("someone else", "Max");
        DogProfileManager manager = DogProfileManager.getInstance(App.getContext());
        List<List<String>> heard = new ArrayList<>();
        // Every delivery appends a snapshot of names; the checks read only the last one, because a
        // live listener may fire more than once.
        manager.getDogsList(list -> heard.add(names(list)), author);
        // Drains queued main-thread callbacks so the first delivery has arrived before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Rex"), heard.get(heard.size() - 1));

        // The listener is still attached, so this write yields a new delivery holding Rex and
        // Bella, size 2.
        save(author, "Bella");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.get(heard.size() - 1).size());

        // await returns whatever is passed to done; onError passes nothing on, so an error yields
        // no dog here.
        DogProfile read = await(done -> manager.getDog(rex.getId(), new OnDogProfileChangedListener() {
            @Override
            public void onObjectChanged(DogProfile obj) {
                done.accept(obj);
            }

            @Override
            public void onError(String errorText) {
            }
        }));
        assertEquals("Rex", read.getName());
        assertEquals(author, read.getAuthorId());
    }

    @Test
    public void closedListenersHearNoMoreChanges() throws Exception {
        // One context serves as the screen key both when listeners are added and when
        // closeListeners removes them.
        Context screen = App.getContext();
        List<Boolean> heard = new ArrayList<>();
        // Post1 has no like from this author yet, so the first delivery is false.
        PostManager.getInstance(screen).hasCurrentUserLike(screen, "post1", author, heard::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(false), heard);

        Map<String, Object> like = new HashMap<>();
        // Writing true at this path is what the like listener reports as a like; the same map is
        // reused for every later update.
        like.put("/post-likes/post1/" + author, true);
        ApplicationHelper.getDatabaseHelper().getDatabaseReference().updateChildren(like);
        shadowOf(Looper.getMainLooper()).idle();
        // The second delivery reports the new like.
        assertTrue(heard.get(1));

        PostManager.getInstance(screen).closeListeners(screen);
        // A null value in updateChildren deletes the entry; with the listeners closed the removal
        // must not be delivered, so the count stays at 2.
        like.put("/post-likes/post1/" + author, null);
        ApplicationHelper.getDatabaseHelper().getDatabaseReference().updateChildren(like);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());

        // A dog list, a dog and a sub filter list close with the managers' screen too.
        Screens.freshManagers();
        DogProfile rex = save(author, "Rex");
        // The map still holds the null for the like path, so this update deletes it again while
        // adding species entry 0 under the author.
        like.put("/species/" + author + "/0", "Pug");
        ApplicationHelper.getDatabaseHelper().getDatabaseReference().updateChildren(like);
        // Collects deliveries from all three listeners; three entries means each fired exactly
        // once.
        List<Object> lists = new ArrayList<>();
        DogProfileManager.getInstance(screen).getDogsList(lists::add, author);
        DogProfileManager.getInstance(screen).getDog(rex.getId(), new OnDogProfileChangedListener() {
            @Override
            public void onObjectChanged(DogProfile obj) {
                lists.add(obj);
            }

            @Override
            public void onError(String errorText) {
            }
        });
        FilterManager.getInstance(screen).getAllSubFilters(lists::add, author);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, lists.size());
        DogProfileManager.getInstance(screen).closeListeners(screen);
        FilterManager.getInstance(screen).closeListeners(screen);
        // A renamed dog and a new species entry 1 would both reach the callbacks if any listener
        // were still attached.
        rex.setName("Rexy");
        dogs.createOrUpdateDogProfile(rex);
        like.put("/species/" + author + "/1", "Boxer");
        ApplicationHelper.getDatabaseHelper().getDatabaseReference().updateChildren(like);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, lists.size());
    }

    /**
     * Builds a complete profile with a freshly generated id and fixed breed, secondary breed and
     * gender, writes it, and returns it so callers can use its id; it does not wait for listeners,
     * which is why callers idle the looper afterwards.
     */
    private DogProfile save(String authorId, String name) {
        DogProfile dog = new DogProfile();
        dog.setId(dogs.generateDogProfileId());
        dog.setAuthorId(authorId);
        dog.setName(name);
        dog.setBreed("Beagle");
        dog.setSecondaryBreed("Pug");
        dog.setGender("female");
        dogs.createOrUpdateDogProfile(dog);
        return dog;
    }

    /**
     * Keeps the list order, so assertions compare names in delivery order.
     */
    private static List<String> names(List<DogProfile> list) {
        List<String> names = new ArrayList<>();
        for (DogProfile dog : list) {
            names.add(dog.getName());
        }
        return names;
    }
}
