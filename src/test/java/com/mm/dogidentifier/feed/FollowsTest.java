/*
 * Exercises following posts and users through FollowPostManager and FollowManager against the
 * backend rule, and checks that FollowPostInteractor orders a user's followed-post records by
 * server timestamp. The first test acts as Bob, the last account signed up, so calls that take no
 * user id are made from his side.
 */
package com.mm.dogidentifier.feed;

import static com.mm.dogidentifier.feed.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.ApplicationHelper;
import com.mm.dogidentifier.feed.enums.FollowState;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.repositories.interactors.FollowPostInteractor;
import com.mm.dogidentifier.feed.repositories.managers.FollowManager;
import com.mm.dogidentifier.feed.repositories.managers.FollowPostManager;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.retrofit.models.Post;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FollowsTest {
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void followsPostsAndUsers() throws Exception {
        Context context = App.getContext();
        String ann = server.signUp("ann@example.com");
        server.post("Rex", "Beagle", "Lyon, France");
        // Ann's only post, read back to learn the id the backend gave it.
        String postId = BackendRule.<List<Post>>await(done -> PostManager.getInstance(context).getPostsListByUser(done::accept, ann)).get(0).getId();
        // Signed up last, Bob is the current user for the rest of the test.
        String bob = server.signUp("bob@example.com");

        FollowPostManager postFollows = FollowPostManager.getInstance(context);
        FollowedPost followedPost = new FollowedPost();
        followedPost.setPostId(postId);
        followedPost.setUserId(bob);
        assertTrue(await(done -> postFollows.addFollowedPost(followedPost, done::accept)));
        // The follow is visible right after addFollowedPost reports success.
        assertTrue(await(done -> postFollows.isPostFollowed(postId, done::accept)));
        // Removal calls the same toggle and reports success when the flag comes back cleared.
        assertTrue(await(done -> postFollows.removeFollowedPost(postId, done::accept)));
        assertFalse(await(done -> postFollows.isPostFollowed(postId, done::accept)));
        // The server refuses to unfollow a post it doesn't know (404): no success is reported.
        assertFalse(await(done -> postFollows.removeFollowedPost("no such post", done::accept)));

        FollowManager follows = FollowManager.getInstance(context);
        // Neither Bob nor Ann follows the other yet.
        assertEquals(FollowState.NO_ONE_FOLLOW, await(done -> follows.checkFollowState(ann, done::accept)));
        // Bob follows Ann, so the state seen from Bob becomes I_FOLLOW_USER.
        assertTrue(await(done -> follows.followUser(context, bob, ann, done::accept)));
        assertEquals(FollowState.I_FOLLOW_USER, await(done -> follows.checkFollowState(ann, done::accept)));
        // Ann has one follower, Bob follows one user, and Bob has no followers: 1, 1, 0.
        assertEquals(1L, (long) await(done -> follows.getFollowersCount(context, ann, done::accept)));
        assertEquals(1L, (long) await(done -> follows.getFollowingsCount(context, bob, done::accept)));
        assertEquals(0L, (long) await(done -> follows.getFollowersCount(context, bob, done::accept)));
    }

    @Test
    public void followedPostsByUserComeNewestFirst() throws Exception {
        // Two records for carl, timestamp 1000 for older and 2000 for newer, written in that
        // order, so insertion order alone would not put newer first.
        for (String postId : new String[]{"older", "newer"}) {
            Map<String, Object> record = new HashMap<>();
            record.put("userId", "carl");
            record.put("postId", postId);
            record.put("serverTimestamp", postId.equals("older") ? 1000L : 2000L);
            // The document id joins post id and user id, as in oldercarl.
            ApplicationHelper.getDatabaseHelper().getFollowedPostCollectionRef().document(postId + "carl").set(record);
        }
        // The interactor hands over the raw query Task; getResult reads its snapshot.
        QuerySnapshot records = BackendRule.<Task<QuerySnapshot>>await(done ->
                FollowPostInteractor.getInstance(App.getContext()).getFollowedPostsByUser("carl", done::accept)).getResult();
        // Newest first: 2000 comes before 1000.
        assertEquals("newer", records.toObjects(FollowedPost.class).get(0).getPostId());
    }
}
