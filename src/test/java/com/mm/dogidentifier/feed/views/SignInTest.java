/*
 * Signs in through LoginUserActivity and out through LogoutActivity. Each step is checked against
 * the shared preferences, the Firebase user, ProfileManager's status and the backend profile.
 * signIn types an email and a name, clicks the button and waits for the activity to finish. The
 * first test shows that the "isFromBestMachesFragment" extra leads on to CreatePostActivity, and
 * that a second sign-in keeps the name stored first. The other tests check that an empty email is
 * refused, and that signing out clears the session and restarts MainActivity on a cleared task.
 */
package com.mm.dogidentifier.feed.views;

import static com.mm.dogidentifier.TestDb.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.BackendRule;
import com.mm.dogidentifier.feed.enums.ProfileStatus;
import com.mm.dogidentifier.feed.main.post.createPost.CreatePostActivity;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public BackendRule server = new BackendRule();

    private final SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(App.getContext());

    private LoginUserActivity signIn(Intent intent, String email, String name) throws Exception {
        LoginUserActivity activity = Robolectric.buildActivity(LoginUserActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.nameEditText)).setText(name);
        activity.findViewById(R.id.signInButton).performClick();
        // Finishing marks the end of the sign-in round trip, so the asserts that follow see its
        // stored results.
        waitUntil(activity::isFinishing);
        return activity;
    }

    @Test
    public void signInKeepsTheSessionAndGoesOnToThePostFromTheResultScreen() throws Exception {
        // This extra marks a sign-in started from the result screen, after which the activity goes
        // on to create a post.
        Intent intent = new Intent(App.getContext(), LoginUserActivity.class).putExtra("isFromBestMachesFragment", true);
        LoginUserActivity activity = signIn(intent, "ann@example.com", "Ann");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(CreatePostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A completed sign-in stores both a token and a SERVER_ID, hence PROFILE_CREATED.
        assertEquals(ProfileStatus.PROFILE_CREATED, ProfileManager.getInstance(activity).checkProfile());
        assertEquals("ann@example.com", preferences.getString("SERVER_ID"));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // The token is the backend's: authorized calls go through.
        assertEquals("Ann", ApiClient.getClient().getUserProfile("ann@example.com").execute().body().getUsername());

        // Signing in again keeps the stored name, and nothing follows without the result screen's extra.
        activity = signIn(new Intent(App.getContext(), LoginUserActivity.class), "ann@example.com", "Other");
        // Without the extra, no activity is started after sign-in.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Profile profile = ApiClient.getClient().getUserProfile("ann@example.com").execute().body();
        // The second sign-in typed "Other", but the backend still holds "Ann".
        assertEquals("Ann", profile.getUsername());
    }

    @Test
    public void emptyEmailIsRefusedAndSignsNobodyIn() {
        // Signing out first makes the null current-user check below meaningful.
        FirebaseAuth.getInstance().signOut();
        LoginUserActivity activity = Robolectric.setupActivity(LoginUserActivity.class);
        activity.findViewById(R.id.signInButton).performClick();

        assertEquals(activity.getString(R.string.error_field_required), ((EditText) activity.findViewById(R.id.emailEditText)).getError());
        // An empty email neither finishes the activity nor stores a token.
        assertTrue(!activity.isFinishing() && preferences.getString("ACCESS_TOKEN") == null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signOutForgetsTheSessionAndRestartsTheMainScreen() throws Exception {
        server.signUp("ann@example.com");
        // A Firebase user is signed in, so the sign-out has a user to clear.
        FirebaseAuth.getInstance().signInAnonymously();
        LogoutActivity activity = Robolectric.setupActivity(LogoutActivity.class);

        // LogoutActivity does its work during setup and is already finishing afterwards.
        assertTrue(activity.isFinishing());
        // With the session gone, checkProfile answers NOT_AUTHORIZED and SERVER_ID is null.
        assertEquals(ProfileStatus.NOT_AUTHORIZED, ProfileManager.getInstance(activity).checkProfile());
        assertNull(preferences.getString("SERVER_ID"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is set on the intent that restarts MainActivity.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
