/*
 * Checks ProfileManager with the BackendRule in place for each test, going through the app's
 * shared preferences and the manager's listener callbacks. checkProfile depends only on the stored
 * ACCESS_TOKEN and SERVER_ID strings. getProfileValue and getOtherProfile answer asynchronously,
 * and BackendRule.await turns each callback into a return value. The listener helper sends the
 * success and the error callback into the same consumer, so a test compares either a Profile or an
 * error string.
 */
package com.mm.dogidentifier.feed;

import static com.mm.dogidentifier.feed.BackendRule.await;
import static org.junit.Assert.assertEquals;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.enums.ProfileStatus;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectChangedListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    @Rule
    public BackendRule server = new BackendRule();

    private final ProfileManager profiles = ProfileManager.getInstance(App.getContext());

    @Test
    public void checkProfileNeedsATokenThenAProfileId() {
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(App.getContext());
        preferences.setString("SERVER_ID", "ann@example.com");
        // Here SERVER_ID is set but no ACCESS_TOKEN is, and the answer is NOT_AUTHORIZED. So the
        // token decides before the id does.
        assertEquals(ProfileStatus.NOT_AUTHORIZED, profiles.checkProfile());
        // With a token but a null SERVER_ID the status becomes NO_PROFILE. Putting the id back
        // gives PROFILE_CREATED.
        preferences.setString("ACCESS_TOKEN", "token");
        preferences.setString("SERVER_ID", null);
        assertEquals(ProfileStatus.NO_PROFILE, profiles.checkProfile());
        preferences.setString("SERVER_ID", "ann@example.com");
        assertEquals(ProfileStatus.PROFILE_CREATED, profiles.checkProfile());
    }

    @Test
    public void getProfileValueReturnsTheStoredProfile() throws Exception {
        String ann = server.signUp("ann@example.com");
        server.post("Rex", "Beagle", "Lyon, France");
        // await yields whatever reaches done first. The cast to Profile holds only if
        // onObjectChanged fired rather than onError.
        Profile profile = (Profile) await(done -> profiles.getProfileValue(App.getContext(), ann, listener(done)));
        assertEquals("ann", profile.getUsername());
        assertEquals(ann, profile.getEmail());
        // The one post made by server.post above gives a count of 1.
        assertEquals(1, profile.getPostsCount());
        // An unknown user comes back through onError, so await yields this error text instead of a
        // Profile.
        assertEquals("Profile nobody@example.com not found (404)",
                await(done -> profiles.getOtherProfile("nobody@example.com", listener(done))));
    }

    /** Hands on the profile, or the error text. */
    private static OnObjectChangedListener<Profile> listener(Consumer<Object> done) {
        // Each callback passes its argument on unchanged, so the caller has to know which type to
        // expect.
        return new OnObjectChangedListener<Profile>() {
            @Override
            public void onObjectChanged(Profile obj) {
                done.accept(obj);
            }

            @Override
            public void onError(String errorText) {
                done.accept(errorText);
            }
        };
    }
}
