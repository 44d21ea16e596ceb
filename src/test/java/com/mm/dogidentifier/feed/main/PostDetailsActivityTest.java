/*
 * Opens PostDetailsActivity on a backend post and checks how liking and deleting are shown and
 * reported back. open builds the activity with the post id extra and waits for the title, since
 * the details load asynchronously. The activity's result carries a PostStatus extra, UPDATED after
 * a like and REMOVED after a delete. Each change is also confirmed by asking the backend directly.
 */
package com.mm.dogidentifier.feed.main;

import static com.mm.dogidentifier.TestDb.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.BackendRule;
import com.mm.dogidentifier.feed.enums.PostStatus;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.models.Post;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostDetailsActivityTest {
    @Rule
    public BackendRule server = new BackendRule();

    private PostDetailsActivity open(Post post) throws Exception {
        Intent intent = new Intent(App.getContext(), PostDetailsActivity.class).putExtra(PostDetailsActivity.POST_ID_EXTRA_KEY, post.getId());
        PostDetailsActivity activity = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.titleTextView);
        // The title stays empty until the post has loaded, so a non-empty title marks the screen
        // as ready.
        waitUntil(() -> title.getText().length() > 0);
        assertEquals(post.getTitle(), title.getText().toString());
        return activity;
    }

    private Post firstPostOf(String userId) throws Exception {
        // This is a blocking backend call, and get(0) assumes the user has at least one post.
        return ApiClient.getClient().getUserPost(userId).execute().body().getResultVal().get(0);
    }

    @Test
    public void likingAnswersUpdatedAndDeletingOnesOwnPostAnswersRemoved() throws Exception {
        String ann = server.signUp("ann@example.com");
        server.post("Rex", "Beagle", "Lyon, France");
        // Bob signs up after Ann posts, so per the test's own comment he views a post that isn't
        // his.
        server.signUp("bob@example.com");

        // Bob likes Ann's post, and can't delete it.
        PostDetailsActivity activity = open(firstPostOf(ann));
        // The delete button is GONE for a post the viewer doesn't own.
        assertEquals(View.GONE, activity.findViewById(R.id.deleteButton).getVisibility());
        activity.findViewById(R.id.likeButton).performClick();
        TextView likes = activity.findViewById(R.id.likeCounterTextView);
        // The counter uses the singular form for one like.
        waitUntil(() -> likes.getText().toString().equals("1 like"));
        assertEquals("1 like", likes.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(PostStatus.UPDATED, shadowOf(activity).getResultIntent().getSerializableExtra(PostDetailsActivity.POST_STATUS_EXTRA_KEY));
        // The like is stored on the backend as well as shown.
        assertEquals(1, firstPostOf(ann).getLikesCount());

        // Signing Ann up again makes her the viewer once more, and as owner she sees the delete
        // button.
        server.signUp("ann@example.com");
        activity = open(firstPostOf(ann));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteButton).getVisibility());
        activity.findViewById(R.id.deleteButton).performClick();
        // Deleting finishes the activity once the backend has answered. The result then says
        // REMOVED and Ann has no posts left.
        waitUntil(activity::isFinishing);
        assertEquals(PostStatus.REMOVED, shadowOf(activity).getResultIntent().getSerializableExtra(PostDetailsActivity.POST_STATUS_EXTRA_KEY));
        assertEquals(0, ApiClient.getClient().getUserPost(ann).execute().body().getResultVal().size());
    }
}
