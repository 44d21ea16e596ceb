/*
 * Checks the followers and followings lists of UsersListActivity and the post-followers list of
 * PostFollwersActivity, each a RecyclerView whose rows are TextViews. The backend is filled with
 * Ann, her post "1", and two users who follow both her and the post. names waits until the
 * expected number of rows is laid out with none blank, then joins their texts with spaces.
 * usersList builds the activity with the user id and the list type under literal extra keys.
 */
package com.mm.dogidentifier.feed.main;

import static com.mm.dogidentifier.TestDb.waitUntil;
import static com.mm.dogidentifier.feed.main.PostRowsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.BackendRule;
import com.mm.dogidentifier.feed.main.postFollowers.PostFollwersActivity;
import com.mm.dogidentifier.feed.main.profile.ProfileActivity;
import com.mm.dogidentifier.feed.main.usersList.UsersListActivity;
import com.mm.dogidentifier.feed.main.usersList.UsersListType;
import com.mm.dogidentifier.retrofit.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsersListActivityTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** Opens the list and gives the names it shows once they have loaded. */
    private static <A extends Activity> String names(A activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows can be bound before their names arrive, so waiting on the count alone could read
        // blank texts; filled rules that out.
        waitUntil(() -> rows(list) == count && filled(list));
        StringBuilder names = new StringBuilder();
        // For a count of 0 the loop doesn't run and names returns the empty string.
        for (int i = 0; i < rows(list); i++) {
            names.append(((TextView) list.getChildAt(i)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Every child is cast to TextView, so any other row type would throw a ClassCastException. An
     * empty list counts as filled.
     */
    private static boolean filled(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().length() == 0) {
                return false;
            }
        }
        return true;
    }

    private static UsersListActivity usersList(String userId, int type) {
        Intent intent = new Intent(App.getContext(), UsersListActivity.class)
                .putExtra("UsersListActivity.USER_ID_EXTRA_KEY", userId).putExtra("UsersListActivity.USER_LIST_TYPE", type);
        return Robolectric.buildActivity(UsersListActivity.class, intent).setup().get();
    }

    @Test
    public void followersFollowingsAndPostFollowersListNamesThatOpenTheirProfiles() throws Exception {
        String ann = server.signUp("ann@example.com");
        server.post("Rex", "Beagle", "Lyon, France");
        for (String email : new String[]{"bob@example.com", "cat@example.com"}) {
            server.signUp(email);
            // Each new user follows both Ann and her post, giving two followers of each.
            ApiClient.getClient().followUnfollowUser(ann).execute();
            ApiClient.getClient().followUnfollowPost("1").execute();
        }

        UsersListActivity followers = usersList(ann, UsersListType.FOLLOWERS);
        // The two followers are expected in the order they followed, joined by a single space.
        assertEquals("bob cat", names(followers, 2));
        assertEquals(followers.getString(R.string.title_followers), followers.getTitle().toString());
        ((RecyclerView) followers.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        Intent profile = shadowOf(followers).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("cat@example.com", profile.getStringExtra("ProfileActivity.USER_ID_EXTRA_KEY"));

        // Bob follows only Ann, so his followings list has one row.
        assertEquals("ann", names(usersList("bob@example.com", UsersListType.FOLLOWINGS), 1));
        UsersListActivity nobody = usersList(ann, UsersListType.FOLLOWINGS);
        // Ann follows nobody, so the empty-list message shows and no rows appear.
        waitUntil(() -> nobody.findViewById(R.id.emptyListMessageTextView).getVisibility() == View.VISIBLE);
        assertEquals("", names(nobody, 0));

        // The post-followers screen takes the post id under "postId" and lists the same two names.
        Intent intent = new Intent(App.getContext(), PostFollwersActivity.class).putExtra("postId", "1");
        PostFollwersActivity postFollowers = Robolectric.buildActivity(PostFollwersActivity.class, intent).setup().get();
        assertEquals("bob cat", names(postFollowers, 2));
        assertEquals(postFollowers.getString(R.string.title_post_followers), postFollowers.getTitle().toString());
    }
}
