/*
 * Drives CreatePostActivity through its post button and checks the post the backend then holds,
 * read back through the Retrofit ApiClient. The first test fills the preferences as a result
 * screen would, with a flag, a photo path and a detected label. It fakes a location in Lyon and
 * verifies the title, description, breed, uploaded bytes and coordinates, and that the city and
 * country filters find the post. The second test checks the empty-title warning and the failure
 * toast when no picture is given. postsOf reads posts straight from the backend, so the asserts
 * don't depend on what the screen shows.
 */
package com.mm.dogidentifier.feed.main;

import static com.mm.dogidentifier.TestDb.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.LocationManager;
import android.widget.EditText;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.BackendRule;
import com.mm.dogidentifier.feed.main.post.createPost.CreatePostActivity;
import com.mm.dogidentifier.feed.models.FeedResponse;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.models.Post;
import com.mm.dogidentifier.ui.fragments.LocationFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreatePostActivityTest {
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * execute() blocks until the backend answers. body() is null for an unsuccessful response, so
     * a failed request shows up here as a NullPointerException.
     */
    private List<Post> postsOf(String userId) throws Exception {
        FeedResponse feed = ApiClient.getClient().getUserPost(userId).execute().body();
        return feed.getResultVal();
    }

    @Test
    @Config(shadows = LocationFragmentTest.CityGeocoder.class)
    public void postsTheResultScreensPhotoWithItsBreedAndPlace() throws Exception {
        // Gives a coarse network fix that the CityGeocoder shadow named in @Config resolves to
        // Lyon.
        LocationFragmentTest.locate(Manifest.permission.ACCESS_COARSE_LOCATION, LocationManager.NETWORK_PROVIDER, "Lyon");
        String ann = server.signUp("ann@example.com");
        // Four PNG signature bytes are enough, because the test compares bytes and never decodes
        // the image.
        File photo = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        PreferenceManager preferences = PreferenceManager.getInstance(App.getContext());
        // These keys mirror what the result screen leaves behind: the flag, the photo path and the
        // label that should become the post's filter.
        preferences.put(PreferenceManager.Key.IS_IMAGE_FROM_RESULT_FRAGMENT, true);
        preferences.put(PreferenceManager.Key.IMAGE_PATH, photo.getPath());
        preferences.put(PreferenceManager.Key.DETECTED_LABEL, "Beagle");

        CreatePostActivity activity = Robolectric.setupActivity(CreatePostActivity.class);
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Rex");
        ((EditText) activity.findViewById(R.id.descriptionEditText)).setText("At the park");
        // Posting runs asynchronously, and finishing is the activity's sign of success, so the
        // test polls for it.
        activity.findViewById(R.id.postButton).performClick();
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // get(0) is Ann's only post in this test.
        Post post = postsOf(ann).get(0);
        assertEquals("Rex", post.getTitle());
        assertEquals("At the park", post.getDescription());
        assertEquals("Beagle", post.getFilter());
        // The image title is a URL, and reading it back must give exactly the bytes written above.
        try (InputStream picture = new URL(post.getImageTitle()).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), picture.readAllBytes());
        }
        // A delta of 0 means the stored coordinates must match these values exactly.
        assertEquals(45.76, post.getLat(), 0);
        assertEquals(4.84, post.getLng(), 0);
        // Found by the Nearby tab's city and the Countrywise tab's country.
        assertEquals(post.getId(), ApiClient.getClient().filterPost("Lyon").execute().body().getResultVal().get(0).getId());
        assertEquals(post.getId(), ApiClient.getClient().filterPost("France").execute().body().getResultVal().get(0).getId());
        // The result screen's photo is taken once.
        assertFalse(preferences.getBoolean(PreferenceManager.Key.IS_IMAGE_FROM_RESULT_FRAGMENT, false));
    }

    @Test
    public void emptyTitleIsRefusedAndNoPictureFails() throws Exception {
        String ann = server.signUp("ann@example.com");
        CreatePostActivity activity = Robolectric.setupActivity(CreatePostActivity.class);
        // With an empty title the click only sets the field error.
        activity.findViewById(R.id.postButton).performClick();
        EditText title = activity.findViewById(R.id.titleEditText);
        assertEquals(activity.getString(R.string.warning_empty_title), title.getError());

        title.setText("Rex");
        // A title is now set, but no image flag or path is in the preferences, so posting fails.
        // The failure arrives asynchronously, hence the wait for the toast.
        activity.findViewById(R.id.postButton).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_fail_create_post), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Nothing reached the backend.
        assertEquals(0, postsOf(ann).size());
    }
}
