/*
 * Fetches the post by id through PostManager and fills the title, description, like counter and
 * image each time the listener fires. It keeps the post in the post field for the like and delete
 * buttons. A like reloads the post to show the new count and marks the result UPDATED; a delete
 * finishes with REMOVED; a load error ends the screen.
 */
package com.mm.dogidentifier.feed.main.postDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.enums.PostStatus;
import com.mm.dogidentifier.feed.enums.ProfileStatus;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostChangedListener;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.feed.views.LoginUserActivity;
import com.mm.dogidentifier.retrofit.models.Post;

/**
 * One post, by the intent's "PostDetailsActivity.POST_ID_EXTRA_KEY". Liking it answers RESULT_OK with the status
 * UPDATED, deleting one's own post answers REMOVED.
 */
public class PostDetailsActivity extends AppCompatActivity {

    public static final String POST_ID_EXTRA_KEY = "PostDetailsActivity.POST_ID_EXTRA_KEY";
    /**
     * The result intent carries a PostStatus under this key.
     */
    public static final String POST_STATUS_EXTRA_KEY = "PostDetailsActivity.POST_STATUS_EXTRA_KEY";

    private PostManager postManager;
    private ImageView postImageView;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private TextView likeCounterTextView;
    private View deleteButton;
    /**
     * Set by each load; the like and delete buttons act on it.
     */
    private Post post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        postManager = PostManager.getInstance(this);
        postImageView = findViewById(R.id.postImageView);
        titleTextView = findViewById(R.id.titleTextView);
        descriptionTextView = findViewById(R.id.descriptionTextView);
        likeCounterTextView = findViewById(R.id.likeCounterTextView);
        deleteButton = findViewById(R.id.deleteButton);
        findViewById(R.id.likeButton).setOnClickListener(view -> likePost());
        deleteButton.setOnClickListener(view -> removePost());
        loadPost();
    }

    private void loadPost() {
        postManager.getSinglePostValue(getIntent().getStringExtra(POST_ID_EXTRA_KEY), new OnPostChangedListener() {
            @Override
            public void onObjectChanged(Post obj) {
                post = obj;
                String currentUserId = SharedPreferencesManager.getInstance(PostDetailsActivity.this).getString("SERVER_ID");
                // Only the author sees the delete button; the current id is the one stored under
                // SERVER_ID.
                deleteButton.setVisibility(post.getAuthorId().equals(currentUserId) ? View.VISIBLE : View.GONE);
                // The count is narrowed to int for the plural lookup.
                int likesCount = (int) post.getLikesCount();
                // With 3 likes this shows "3 " followed by the plural text chosen for 3.
                likeCounterTextView.setText(likesCount + " " + getResources().getQuantityString(R.plurals.likes_counter_format, likesCount, likesCount));
                descriptionTextView.setText(post.getDescription());
                titleTextView.setText(post.getTitle());
                GlideApp.with(PostDetailsActivity.this).load(post.getImageTitle()).centerCrop().into(postImageView);
            }

            @Override
            public void onError(String errorText) {
                // Any load error is reported as a removed post.
                Toast.makeText(PostDetailsActivity.this, R.string.error_post_was_removed, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Liking needs a signed-in profile, as every like does.
     */
    private void likePost() {
        // NOT_AUTHORIZED and NO_PROFILE both send the user to the sign-in screen, and no like is
        // sent.
        if (ProfileManager.getInstance(this).checkProfile() != ProfileStatus.PROFILE_CREATED) {
            startActivity(new Intent(this, LoginUserActivity.class));
            return;
        }
        // exists is false when the post no longer exists; the result is then left as it was.
        postManager.postLikeDislike(post.getId(), exists -> {
            if (exists) {
                setPostStatusResult(PostStatus.UPDATED);
                // Fetching the post again shows the new like count.
                loadPost();
            } else {
                Toast.makeText(this, R.string.error_post_was_removed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removePost() {
        // On success the result is set before finish, so the opener receives REMOVED.
        postManager.removePost(post, success -> {
            if (success) {
                setPostStatusResult(PostStatus.REMOVED);
                finish();
            } else {
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setPostStatusResult(PostStatus postStatus) {
        // A later call replaces the earlier result, so a like followed by a delete ends as
        // REMOVED.
        setResult(RESULT_OK, new Intent().putExtra(POST_STATUS_EXTRA_KEY, postStatus));
    }
}
