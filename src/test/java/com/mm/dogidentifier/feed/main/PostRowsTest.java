/*
 * Shows UserPostsFragment inside a bare FragmentActivity and checks a post row's texts and taps
 * against a backend holding one post with two followers. rows lays the list out by hand, because
 * the looper runs no frames here, and it is reused by the other screen tests. Taps on the row are
 * read back as started intents. The complaint path goes through a bottom sheet and a confirmation
 * dialog, and then the backend reports the post as complained about.
 */
package com.mm.dogidentifier.feed.main;

import static com.mm.dogidentifier.TestDb.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.BackendRule;
import com.mm.dogidentifier.feed.enums.FollowPostState;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.feed.main.postFollowers.PostFollwersActivity;
import com.mm.dogidentifier.feed.main.userProfile.userPosts.UserPostsFragment;
import com.mm.dogidentifier.feed.views.customViews.FollowPostHelper;
import com.mm.dogidentifier.retrofit.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostRowsTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** Lays the list out (the looper does not run frames) and gives its row count. */
    static int rows(RecyclerView list) {
        // Exact 480 by 3200 specs force a full measure and layout. The tall height leaves room for
        // every row this data can produce.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3200);
        // Counts the laid-out child views, not the adapter's items.
        return list.getChildCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void userPostRowsShowThePostAndReportTheirTaps() throws Exception {
        String ann = server.signUp("ann@example.com");
        server.post("Rex", "Beagle", "Lyon, France");
        // Bob and Cat each sign up and then follow post "1", the id the test expects Ann's post to
        // have.
        for (String email : new String[]{"bob@example.com", "cat@example.com"}) {
            server.signUp(email);
            ApiClient.getClient().followUnfollowPost("1").execute();
        }

        UserPostsFragment fragment = new UserPostsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(UserPostsFragment.USER_ID_EXTRA_KEY, ann);
        fragment.setArguments(arguments);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // The row, its follow state and its follower count load separately, so the wait covers all
        // three. The row reads "Followed" because Cat, who signed up last, follows the post.
        waitUntil(() -> rows(list) == 1 && text(list.getChildAt(0), R.id.followTextView).equals("Followed")
                && !text(list.getChildAt(0), R.id.followersCountTextView).isEmpty());

        View row = list.getChildAt(0);
        assertEquals("Rex", text(row, R.id.postTitleTextView));
        // No one liked the post, so the counter reads "0 likes".
        assertEquals("0 likes", text(row, R.id.likeCounterTextView));
        assertEquals("2 followers", text(row, R.id.followersCountTextView));
        // A follow button hidden for a null state shows again for a real one.
        LinearLayout followLayout = row.findViewById(R.id.followLayout);
        FollowPostHelper.setFollowPostState(followLayout, row.findViewById(R.id.followTextView), null);
        FollowPostHelper.setFollowPostState(followLayout, row.findViewById(R.id.followTextView), FollowPostState.FOLLOW_STATE);
        assertEquals(View.VISIBLE, followLayout.getVisibility());

        // A tap on the row opens PostDetailsActivity with the post id.
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra(PostDetailsActivity.POST_ID_EXTRA_KEY));
        // Tapping the follower count opens PostFollwersActivity with the id under the literal
        // "postId" key.
        row.findViewById(R.id.followersCountTextView).performClick();
        Intent followers = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostFollwersActivity.class.getName(), followers.getComponent().getClassName());
        assertEquals("1", followers.getStringExtra("postId"));

        // Share opens the bottom sheet; a confirmed complaint reaches the backend.
        row.findViewById(R.id.shareTextView).performClick();
        // The latest dialog is the share sheet. Its complain item then opens an appcompat
        // AlertDialog, whose positive button confirms.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.ll_complain).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The complaint is sent asynchronously, so the test polls the backend until the flag turns
        // true.
        waitUntil(() -> ApiClient.getClient().getSinglePost("1").execute().body().getSinglePost().isHasComplain());
        assertTrue(ApiClient.getClient().getSinglePost("1").execute().body().getSinglePost().isHasComplain());
    }
}
