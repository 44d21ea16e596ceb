/*
 * Opens ProfileActivity for another user and for the signed-in user. It checks the counters, the
 * follow button's states, the tab fragments and the toolbar menu, with BackendRule in place for
 * each test. open passes the user id under a literal extra key and waits until the name shows. The
 * first test follows Bob, then unfollows him after a confirmation dialog, asking FollowManager for
 * the state at each step. The second test lays out the pager so its tab fragments exist, runs edit
 * and sign-out from the menu, and saves a new name through EditProfileActivity.
 */
package com.mm.dogidentifier.feed.main;

import static com.mm.dogidentifier.TestDb.waitUntil;
import static com.mm.dogidentifier.feed.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.BackendRule;
import com.mm.dogidentifier.feed.enums.FollowState;
import com.mm.dogidentifier.feed.main.editProfile.EditProfileActivity;
import com.mm.dogidentifier.feed.main.profile.ProfileActivity;
import com.mm.dogidentifier.feed.main.usersList.UsersListActivity;
import com.mm.dogidentifier.feed.repositories.managers.FollowManager;
import com.mm.dogidentifier.feed.views.LogoutActivity;
import com.mm.dogidentifier.feed.views.customViews.FollowButton;
import com.mm.dogidentifier.retrofit.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Rule
    public BackendRule server = new BackendRule();

    private static ProfileActivity open(String userId) throws Exception {
        // The key is a literal string, so it must match the activity's key text exactly.
        Intent intent = new Intent(App.getContext(), ProfileActivity.class).putExtra("ProfileActivity.USER_ID_EXTRA_KEY", userId);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.nameEditText);
        // The name loads asynchronously, and a non-empty name means the profile has arrived.
        waitUntil(() -> name.getText().length() > 0);
        return activity;
    }

    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndFollowsWithUnfollowAskedFirst() throws Exception {
        String bob = server.signUp("bob@example.com");
        server.post("Rex", "Beagle", "Lyon, France");
        // Ann signs up last, so she views Bob's profile as someone else.
        server.signUp("ann@example.com");
        ProfileActivity activity = open(bob);
        FollowButton followButton = activity.findViewById(R.id.followButton);
        // The button must reach state 1 before it is clicked. After the click it reaches state 3,
        // shown as "Following".
        waitUntil(() -> followButton.getState() == 1);

        assertEquals("bob", text(activity, R.id.nameEditText));
        // Each counter puts its number and its label on separate lines, as in "1\nPost".
        assertEquals("1\nPost", text(activity, R.id.postsCounterTextView));
        assertEquals("0\nLikes", text(activity, R.id.likesCountersTextView));
        assertEquals("0\nFollowers", text(activity, R.id.followersCounterTextView));
        assertEquals(View.VISIBLE, followButton.getVisibility());

        followButton.performClick();
        waitUntil(() -> followButton.getState() == 3);
        assertEquals("Following", followButton.getText().toString());
        // Following sets the activity's result code to 1502.
        assertEquals(1502, shadowOf(activity).getResultCode());

        followButton.performClick();
        // A second click doesn't unfollow at once: it opens an AlertDialog, and FollowManager
        // still reports I_FOLLOW_USER until the positive button is pressed.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        // checkFollowState answers through a callback, and await returns what done::accept
        // received.
        assertEquals(FollowState.I_FOLLOW_USER, await(done -> FollowManager.getInstance(activity).checkFollowState(bob, done::accept)));
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> followButton.getState() == 1);
        // Once confirmed, the unfollow takes the button back to state 1 and the state to
        // NO_ONE_FOLLOW.
        assertEquals(FollowState.NO_ONE_FOLLOW, await(done -> FollowManager.getInstance(activity).checkFollowState(bob, done::accept)));

        activity.findViewById(R.id.followersCounterTextView).performClick();
        Intent followers = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsersListActivity.class.getName(), followers.getComponent().getClassName());
        // The followers counter opens UsersListActivity with list type 116 under its literal extra
        // key.
        assertEquals(116, followers.getIntExtra("UsersListActivity.USER_LIST_TYPE", 0));
    }

    @Test
    public void ownProfileHasItsTabsHidesTheFollowButtonAndItsMenuEditsAndSignsOut() throws Exception {
        server.signUp("bob@example.com");
        server.post("Rex", "Beagle", "Lyon, France");
        String ann = server.signUp("ann@example.com");
        // As the last signed-up user, Ann follows post "1". That fills her followed-posts tab with
        // exactly one row.
        ApiClient.getClient().followUnfollowPost("1").execute();
        ProfileActivity activity = open(ann);
        // On her own profile the follow button goes GONE once the profile has loaded.
        waitUntil(() -> activity.findViewById(R.id.followButton).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.followButton).getVisibility());
        // The profile is opaque: nothing behind it shows through.
        View profile = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // The cast requires the fragment's background to be a ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) profile.getBackground()).getColor());

        // The pager makes its tabs' fragments when laid out: ann's posts (none) and the posts she follows.
        View content = activity.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 3200);
        // The profile is the activity's first fragment, and its child manager holds the tabs in
        // pager order, own posts first.
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        View myPosts = tabs.get(0).getView();
        RecyclerView followedPosts = tabs.get(1).getView().findViewById(R.id.recycler_view);
        // Both tabs load separately, so one wait covers the empty-posts layout and the single
        // followed row.
        waitUntil(() -> myPosts.findViewById(R.id.noPostYetLayout).getVisibility() == View.VISIBLE && PostRowsTest.rows(followedPosts) == 1);
        assertEquals(View.VISIBLE, myPosts.findViewById(R.id.noPostYetLayout).getVisibility());
        assertEquals("Rex", ((TextView) followedPosts.getChildAt(0).findViewById(R.id.postTitleTextView)).getText().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction runs the item's handler without showing the menu. Each action is
        // read back as the next started intent.
        toolbar.getMenu().performIdentifierAction(R.id.editProfile, 0);
        assertEquals(EditProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.signOut, 0);
        assertEquals(LogoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Opened on its own, EditProfileActivity loads the signed-in user, so it shows "ann" once
        // that is fetched.
        EditProfileActivity edit = Robolectric.setupActivity(EditProfileActivity.class);
        EditText name = edit.findViewById(R.id.nameEditText);
        waitUntil(() -> name.getText().toString().equals("ann"));
        name.setText("Annie");
        // Saving finishes the activity, and the backend then returns the new name.
        edit.findViewById(R.id.saveButton).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("Annie", ApiClient.getClient().getUserProfile(ann).execute().body().getUsername());
    }
}
