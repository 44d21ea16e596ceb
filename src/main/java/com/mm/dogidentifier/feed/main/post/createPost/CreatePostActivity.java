/*
 * Keeps the chosen picture's Uri in imageUri and the breed in filter until the post button builds
 * a Post from the trimmed fields and hands both to PostManager.createPost. The image comes either
 * from the stored IMAGE_PATH on creation or from a content picker result, and both go through
 * setImage. Success returns RESULT_OK to the opener and closes the screen; failure shows a toast
 * and keeps the form.
 */
package com.mm.dogidentifier.feed.main.post.createPost;

import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.feed.utils.Utils;
import com.mm.dogidentifier.retrofit.models.Post;

import java.io.File;

/**
 * A new post: a picture, a title and a description. Coming from the result screen, the picture is the one just
 * identified and its detected breed is the post's filter; otherwise a tap on the image picks one. With a location
 * permission and a last known location, the post holds its place as "locality, country", which the Location tabs
 * search for.
 */
public class CreatePostActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    private ImageView imageView;
    private EditText titleEditText;
    private EditText descriptionEditText;
    private ProgressBar progressBar;
    /**
     * Null until an image is set; attemptCreatePost passes it on as it is.
     */
    private Uri imageUri;
    /**
     * The detected breed label, set only when coming from the result screen and null otherwise.
     */
    private String filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        imageView = findViewById(R.id.imageView);
        titleEditText = findViewById(R.id.titleEditText);
        descriptionEditText = findViewById(R.id.descriptionEditText);
        progressBar = findViewById(R.id.progressBar);

        PreferenceManager preferenceManager = PreferenceManager.getInstance(this);
        if (preferenceManager.getBoolean(PreferenceManager.Key.IS_IMAGE_FROM_RESULT_FRAGMENT, false)) {
            // The flag is cleared at once, so only this creation takes the result screen's image;
            // a later open of this screen starts without it.
            preferenceManager.put(PreferenceManager.Key.IS_IMAGE_FROM_RESULT_FRAGMENT, false);
            filter = preferenceManager.getString(PreferenceManager.Key.DETECTED_LABEL, null);
            setImage(Uri.fromFile(new File(preferenceManager.getString(PreferenceManager.Key.IMAGE_PATH, ""))));
        }

        imageView.setOnClickListener(view -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST));
        findViewById(R.id.postButton).setOnClickListener(view -> attemptCreatePost());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one returning no data, keeps the current image.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            setImage(data.getData());
        }
    }

    private void setImage(Uri uri) {
        imageUri = uri;
        GlideApp.with(this).load(uri).centerCrop().into(imageView);
    }

    /**
     * Without a picture PostManager reports a failure.
     */
    private void attemptCreatePost() {
        String title = titleEditText.getText().toString().trim();
        // The title is required; the description may be empty.
        if (title.isEmpty()) {
            titleEditText.setError(getString(R.string.warning_empty_title));
            return;
        }
        Post post = new Post();
        post.setTitle(title);
        post.setDescription(descriptionEditText.getText().toString().trim());
        post.setFilter(filter);
        // For an address in Lyon, France, the location reads "Lyon, France", stored alongside its
        // coordinates.
        Address address = Utils.getLastKnownAddress(this);
        if (address != null) {
            post.setLocation(address.getLocality() + ", " + address.getCountryName());
            post.setLat(address.getLatitude());
            post.setLng(address.getLongitude());
        }
        // Shown until PostManager's callback, which hides it on either outcome.
        progressBar.setVisibility(View.VISIBLE);
        PostManager.getInstance(this).createPost(imageUri, success -> {
            progressBar.setVisibility(View.GONE);
            if (success) {
                // Tells the opener that a post was made.
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, R.string.error_fail_create_post, Toast.LENGTH_SHORT).show();
            }
        }, post);
    }
}
