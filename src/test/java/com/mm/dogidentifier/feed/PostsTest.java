/*
 * Covers PostManager against the backend rule: creating posts, listing them by page, author,
 * filter and country, single reads, like toggling, complaints and removal, plus the error paths
 * for an unknown post id. Every call is asynchronous, so each one goes through await, and the
 * listener helper turns both outcomes of a single read into one value.
 */
package com.mm.dogidentifier.feed;

import static com.mm.dogidentifier.feed.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostChangedListener;
import com.mm.dogidentifier.retrofit.models.Post;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    @Rule
    public BackendRule server = new BackendRule();

    private final PostManager posts = PostManager.getInstance(App.getContext());

    @Test
    public void postManagerCreatesListsLikesReportsAndRemovesPosts() throws Exception {
        String ann = server.signUp("ann@example.com");
        assertTrue(server.post("Rex", "Beagle", "Lyon, France"));
        assertTrue(server.post("Bo", "Pug", "Rome, Italy"));

        // Page 0 of the list holds both posts.
        assertEquals(2, BackendRule.<List<Post>>await(done -> posts.getPostsList(done::accept, 0, ann)).size());
        assertEquals(2, BackendRule.<List<Post>>await(done -> posts.getPostsListByUser(done::accept, ann)).size());
        // Bo is the only Pug post.
        assertEquals("Bo", BackendRule.<List<Post>>await(done -> posts.getPostListByFilter(done::accept, "Pug")).get(0).getTitle());
        List<Post> inFrance = await(done -> posts.getPostsListByCountry(done::accept, "France"));
        // Rex is in Lyon, France and Bo in Rome, Italy, so only Rex matches.
        assertEquals(1, inFrance.size());
        // The listener helper hands on an Object, hence the cast.
        Post rex = (Post) await(done -> posts.getSinglePostValue(inFrance.get(0).getId(), listener(done)));
        assertEquals("Rex", rex.getTitle());

        // postLikeDislike toggles: the first call likes, the second unlikes, and both report true.
        assertTrue(await(done -> posts.postLikeDislike(rex.getId(), done::accept)));
        assertTrue(await(done -> posts.hasCurrentUserLikeSingleValue(rex.getId(), ann, done::accept)));
        assertEquals(1L, (long) await(done -> posts.getLikesCount(rex.getId(), done::accept)));
        assertTrue(await(done -> posts.postLikeDislike(rex.getId(), done::accept)));
        assertFalse(await(done -> posts.hasCurrentUserLikeSingleValue(rex.getId(), ann, done::accept)));

        // addComplain reports nothing back, so the post is re-read up to 100 times until its
        // complaint flag shows.
        posts.addComplain(rex);
        boolean reported = false;
        for (int i = 0; i < 100 && !reported; i++) {
            reported = ((Post) await(done -> posts.getSinglePostValue(rex.getId(), listener(done)))).isHasComplain();
        }
        assertTrue(reported);

        // After removal only Bo remains among Ann's posts.
        assertTrue(await(done -> posts.removePost(rex, done::accept)));
        assertEquals(1, BackendRule.<List<Post>>await(done -> posts.getPostsListByUser(done::accept, ann)).size());
    }

    @Test
    public void unknownOrRemovedPostsTakeTheErrorPaths() throws Exception {
        server.signUp("ann@example.com");
        // The screens read a false here as "the post was removed".
        assertFalse(await(done -> posts.postLikeDislike("404", done::accept)));
        Object answer = await(done -> posts.getSinglePostValue("404", listener(done)));
        // A String answer means onError fired rather than onObjectChanged.
        assertTrue(answer instanceof String);
    }

    /** Hands on the post, or the error text. */
    static OnPostChangedListener listener(Consumer<Object> done) {
        return new OnPostChangedListener() {
            @Override
            public void onObjectChanged(Post obj) {
                done.accept(obj);
            }

            @Override
            public void onError(String errorText) {
                // Errors go into the same consumer, so callers tell the outcomes apart by type.
                done.accept(errorText);
            }
        };
    }
}
