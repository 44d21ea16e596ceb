package com.mm.dogidentifier.feed;

import static com.mm.dogidentifier.feed.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.feed.enums.FollowState;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.repositories.managers.FollowManager;
import com.mm.dogidentifier.feed.repositories.managers.FollowPostManager;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.retrofit.models.Post;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowsTest {
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void followsPostsAndUsers() throws Exception {
        Context context = App.getContext();
        String ann = server.signUp("ann@example.com");
        server.post("Rex", "Beagle", "Lyon, France");
        String postId = BackendRule.<List<Post>>await(done -> PostManager.getInstance(context).getPostsListByUser(done::accept, ann)).get(0).getId();
        String bob = server.signUp("bob@example.com");

        FollowPostManager postFollows = FollowPostManager.getInstance(context);
        FollowedPost followedPost = new FollowedPost();
        followedPost.setPostId(postId);
        followedPost.setUserId(bob);
        assertTrue(await(done -> postFollows.addFollowedPost(followedPost, done::accept)));
        assertTrue(await(done -> postFollows.isPostFollowed(postId, done::accept)));
        // Removal calls the same toggle and reports success when the flag comes back cleared.
        assertTrue(await(done -> postFollows.removeFollowedPost(postId, done::accept)));
        assertFalse(await(done -> postFollows.isPostFollowed(postId, done::accept)));

        FollowManager follows = FollowManager.getInstance(context);
        assertEquals(FollowState.NO_ONE_FOLLOW, await(done -> follows.checkFollowState(ann, done::accept)));
        assertTrue(await(done -> follows.followUser(context, bob, ann, done::accept)));
        assertEquals(FollowState.I_FOLLOW_USER, await(done -> follows.checkFollowState(ann, done::accept)));
        assertEquals(1L, (long) await(done -> follows.getFollowersCount(context, ann, done::accept)));
        assertEquals(1L, (long) await(done -> follows.getFollowingsCount(context, bob, done::accept)));
        assertEquals(0L, (long) await(done -> follows.getFollowersCount(context, bob, done::accept)));
    }
}
