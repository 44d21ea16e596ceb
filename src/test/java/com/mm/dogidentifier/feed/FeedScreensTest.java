/*
 * Drives the feed screens end to end under Robolectric: the news feed fragment, followed posts,
 * similar or related posts, trending posts and user search. Each test seeds accounts and posts
 * through the BackendRule, opens a screen, and waits with Screens.waitUntil until its RecyclerView
 * shows the expected rows, then taps rows or their child views. Results are checked through the
 * activity each tap starts, through toasts, share and complaint dialogs, and through flags read
 * back from the backend via ApiClient or the managers. The helpers at the end read text and images
 * by view id from attached rows and pop started activities one at a time.
 */
package com.mm.dogidentifier.feed;

import static com.mm.dogidentifier.feed.BackendRule.await;
import static com.mm.dogidentifier.feed.Screens.rows;
import static com.mm.dogidentifier.feed.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.main.followPosts.FollowingPostsActivity;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.feed.main.profile.ProfileActivity;
import com.mm.dogidentifier.feed.main.search.SearchActivity;
import com.mm.dogidentifier.feed.main.similarOrRelatedPosts.SimilarOrRelatedPostsActivity;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.repositories.managers.FollowPostManager;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostChangedListener;
import com.mm.dogidentifier.feed.views.LoginUserActivity;
import com.mm.dogidentifier.feed.views.NewsFeedFragment;
import com.mm.dogidentifier.feed.views.TrendingPostsActivity;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.models.Post;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {
    /**
     * JUnit needs the rule public; tests call it to sign up users and create posts.
     */
    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any screen being built.
        Screens.freshManagers();
    }

    /** Ann posts Rex (id 1), Bo (2) and Max (3). */
    private void annPosts() throws Exception {
        server.signUp("ann@example.com");
        server.post("Rex", "Beagle", "Lyon, France");
        server.post("Bo", "Pug", "Rome, Italy");
        server.post("Max", "Pug", "Paris, France");
    }

    @Test
    public void feedShowsTheBackendsPostsNewestFirstAndOpensThem() throws Exception {
        annPosts();
        RecyclerView list = host(new NewsFeedFragment()).findViewById(R.id.feedRecyclerView);
        // The picture loads after the rows appear, so the wait also covers row 0's image.
        waitUntil(() -> rows(list) == 3 && picture(list, 0) != null);
        // Max was posted last (id 3) and the feed puts the newest first, so the rows read Max, Bo,
        // Rex.
        assertEquals("Max", title(list, 0));
        // The picture Ann posted, fetched from the address the backend gave as its imageTitle.
        assertNotNull(picture(list, 0));
        // Row 2 is Rex, the oldest post, so the details screen gets id 1.
        list.getChildAt(2).performClick();
        assertEquals("1", opened(PostDetailsActivity.class).getStringExtra("PostDetailsActivity.POST_ID_EXTRA_KEY"));
    }

    @Test
    public void feedRowFollowsAndUnfollowsThePostOnceSignedIn() throws Exception {
        annPosts();
        server.signUp("bob@example.com");
        // With the access token cleared the app treats the user as signed out, so the follow tap
        // below opens the login screen instead of following.
        SharedPreferencesManager.getInstance(App.getContext()).setString("ACCESS_TOKEN", null);
        RecyclerView list = host(new NewsFeedFragment()).findViewById(R.id.feedRecyclerView);
        // Row 0 is Max, post 3, which the later checks ask the backend about.
        waitUntil(() -> rows(list) == 3 && "Follow post".equals(text(list, 0, R.id.followTextView)));
        list.getChildAt(0).findViewById(R.id.followLayout).performClick();
        opened(LoginUserActivity.class);

        // Signing up again stores a token, so the next tap follows.
        server.signUp("bob@example.com");
        list.getChildAt(0).findViewById(R.id.followLayout).performClick();
        // The label flips on the click itself; the toast only comes once the backend answers,
        // hence the wait that follows.
        assertEquals("Followed", text(list, 0, R.id.followTextView));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You follow this post now", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiClient.getClient().checkPostFollowed("3").execute().body().isFlag());
        // A second tap on the same row toggles the follow off again.
        list.getChildAt(0).findViewById(R.id.followLayout).performClick();
        assertEquals("Follow post", text(list, 0, R.id.followTextView));
        waitUntil(() -> "You no longer follow this post".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ApiClient.getClient().checkPostFollowed("3").execute().body().isFlag());
    }

    @Test
    public void followedPostsListRefreshAndUnfollow() throws Exception {
        annPosts();
        server.signUp("bob@example.com");
        // Both follows are made while Bob is the last account signed up.
        follow("1");
        follow("2");
        FollowingPostsActivity activity = Robolectric.buildActivity(FollowingPostsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(list) == 2);
        // Followed posts come oldest first here, unlike the feed: Rex, then Bo.
        assertEquals("Rex", title(list, 0));

        // Post 3 is followed after the screen has loaded, so only a refresh can show it.
        follow("3");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener; reading it
        // by reflection runs the screen's refresh without a swipe gesture, and stops working if
        // the library renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waiting for row 0's label as well makes sure the refreshed rows have been bound, not
        // just counted.
        waitUntil(() -> rows(list) == 3 && "Followed".equals(text(list, 0, R.id.followTextView)));
        assertEquals("Max", title(list, 2));

        // Unfollowing Rex from row 0 drops it from the list, leaving Bo then Max.
        list.getChildAt(0).findViewById(R.id.followLayout).performClick();
        waitUntil(() -> rows(list) == 2 && "Bo".equals(title(list, 0)));
        assertEquals("You no longer follow this post", ShadowToast.getTextOfLatestToast());
        // The backend agrees: Bob's followed list holds two posts.
        assertEquals(2, BackendRule.<List<Post>>await(done -> PostManager.getInstance(App.getContext()).getFollowingPosts("bob@example.com", done::accept)).size());

        // The row tapped last is loaded anew; recycled for Max before Bo came back, it keeps Max.
        list.getChildAt(0).performClick();
        opened(PostDetailsActivity.class);
        Screens.recycle(list, 0, 0);
        Screens.recycle(list, 0, 1);
        // This read of post 2 waits on the backend before the check, so a reload of Bo for the
        // tapped row has had time to land; row 0 must still show Max.
        BackendRule.<Post>await(done -> PostManager.getInstance(App.getContext()).getSinglePostValue("2", new OnPostChangedListener() {
            @Override
            public void onObjectChanged(Post obj) {
                done.accept(obj);
            }

            @Override
            public void onError(String errorText) {
            }
        }));
        assertEquals("Max", title(list, 0));
    }

    @Test
    public void followedPostOpensItsPostAndAuthorAndTakesComplaints() throws Exception {
        annPosts();
        server.signUp("bob@example.com");
        follow("2");
        FollowingPostsActivity activity = Robolectric.buildActivity(FollowingPostsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only Bo, post 2, is followed.
        waitUntil(() -> rows(list) == 1);
        View row = list.getChildAt(0);
        row.performClick();
        assertEquals("2", opened(PostDetailsActivity.class).getStringExtra("PostDetailsActivity.POST_ID_EXTRA_KEY"));
        // The author avatar opens the profile keyed by the author's email.
        row.findViewById(R.id.authorImageView).performClick();
        assertEquals("ann@example.com", opened(ProfileActivity.class).getStringExtra("ProfileActivity.USER_ID_EXTRA_KEY"));

        // Without a stored picture the post is shared as text.
        Screens.mediaStoreRefusesImages();
        row.findViewById(R.id.shareTextView).performClick();
        // ll_share is the share option in the dialog that the share button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share).performClick();
        assertTrue(shared().getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Post Title:Bo"));
        row.findViewById(R.id.shareTextView).performClick();
        // Reopens the dialog and picks the complaint option, which asks for confirmation in an
        // AlertDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_complain).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The Complaint Sent toast is posted on the main looper, so idle() shows it before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Complaint Sent", ShadowToast.getTextOfLatestToast());
        boolean reported = false;
        // The complaint lands asynchronously, so Ann's posts are re-read up to 100 times; index 1
        // of her list is Bo, the post complained about.
        for (int i = 0; i < 100 && !reported; i++) {
            reported = BackendRule.<List<Post>>await(done -> PostManager.getInstance(App.getContext()).getPostsListByUser(done::accept, "ann@example.com")).get(1).isHasComplain();
        }
        assertTrue(reported);
    }

    @Test
    public void similarAndRelatedPostsFollowTheFilterType() throws Exception {
        annPosts();
        server.signUp("bob@example.com");
        // Type filter with filterName Pug lists posts of that breed: Max and Bo, newest first.
        Intent intent = new Intent(App.getContext(), SimilarOrRelatedPostsActivity.class).putExtra("type", "filter").putExtra("filterName", "Pug");
        Activity related = Robolectric.buildActivity(SimilarOrRelatedPostsActivity.class, intent).setup().get();
        RecyclerView list = related.findViewById(R.id.recycler_view);
        // Waiting on the follow label makes sure the rows are bound with their follow state, not
        // merely created.
        waitUntil(() -> list.getAdapter() != null && rows(list) == 2 && "Follow post".equals(text(list, 0, R.id.followTextView)));
        assertEquals("Max", title(list, 0));
        assertEquals("Bo", title(list, 1));

        // Opening a post leaves its likes alone.
        list.getChildAt(0).performClick();
        assertEquals("3", opened(PostDetailsActivity.class).getStringExtra("PostDetailsActivity.POST_ID_EXTRA_KEY"));
        // Tapping the row must not have liked post 3.
        assertFalse(ApiClient.getClient().checkPostLiked("3").execute().body().isFlag());
        // Following and then unfollowing leaves the post unfollowed.
        list.getChildAt(0).findViewById(R.id.followLayout).performClick();
        waitUntil(() -> "You follow this post now".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ApiClient.getClient().checkPostFollowed("3").execute().body().isFlag());
        list.getChildAt(0).findViewById(R.id.followLayout).performClick();
        waitUntil(() -> "You no longer follow this post".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ApiClient.getClient().checkPostFollowed("3").execute().body().isFlag());
        // Without a stored picture the post is shared as text.
        Screens.mediaStoreRefusesImages();
        list.getChildAt(0).findViewById(R.id.shareTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share).performClick();
        // Row 0 here is Max, so the shared subject starts with his title.
        assertTrue(shared().getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Post Title:Max"));

        // Reuses the intent with the subFilter type; the lower-case rex still finds the post
        // titled Rex, and only that one.
        intent.putExtra("type", "subFilter").putExtra("filterName", "rex");
        Activity similar = Robolectric.buildActivity(SimilarOrRelatedPostsActivity.class, intent).setup().get();
        RecyclerView found = similar.findViewById(R.id.recycler_view);
        waitUntil(() -> found.getAdapter() != null && rows(found) == 1);
        assertEquals("Rex", title(found, 0));
    }

    @Test
    public void trendingRowsAreRankedAndOpenThePost() throws Exception {
        annPosts();
        // Ann's photo is her first picture; Bob has none.
        HashMap<String, Object> photo = new HashMap<>();
        photo.put("email", "ann@example.com");
        // Ann's profile photo is set to the image address of her post 1.
        photo.put("photoUrl", ApiClient.getClient().getSinglePost("1").execute().body().getSinglePost().getImageTitle());
        ApiClient.getClient().createUserProfile(photo).execute();
        server.signUp("bob@example.com");
        ArrayList<Post> posts = new ArrayList<>();
        // Each id is the title's last character, so the ids are x, r and g; only Labrador is
        // Bob's.
        for (String title : new String[]{"Labrador Mix", "Labrador", "Pug"}) {
            Post post = new Post();
            post.setId(title.substring(title.length() - 1));
            post.setAuthorId(title.equals("Labrador") ? "bob@example.com" : "ann@example.com");
            post.setTitle(title);
            posts.add(post);
        }
        // The posts travel in the intent, so the rows exist as soon as the activity is set up and
        // no wait is needed.
        Intent intent = new Intent(App.getContext(), TrendingPostsActivity.class).putExtra("POSTS", posts);
        Activity activity = Robolectric.buildActivity(TrendingPostsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, rows(list));
        assertEquals("#1", text(list, 0, R.id.hashTagTextView));
        // Labrador Mix (12 characters) shows as its first seven characters followed by " ...",
        // while Labrador shows whole.
        assertEquals("Labrado ...", title(list, 0));
        assertEquals("#2", text(list, 1, R.id.hashTagTextView));
        assertEquals("Labrador", title(list, 1));
        list.getChildAt(1).performClick();
        // Row 1 is Labrador, whose id is r.
        assertEquals("r", opened(PostDetailsActivity.class).getStringExtra("PostDetailsActivity.POST_ID_EXTRA_KEY"));

        // The first row, recycled for Bob's post before Ann's profile came, shows no photo of Ann.
        Screens.recycle(list, 0, 1);
        // Row 2 is Ann's Pug post; once her photo shows there, her profile has been fetched.
        waitUntil(() -> authorPhoto(list, 2) != null);
        // About half a second of idling lets any late photo callback for row 0 run before the
        // check.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Labrador", title(list, 0));
        assertNull(authorPhoto(list, 0));
    }

    @Test
    public void searchFindsUsersAndOpensTheirProfile() throws Exception {
        server.signUp("ann@example.com");
        server.signUp("bob@example.com");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("BO", true);
        waitUntil(() -> rows(list) == 1);
        assertEquals("bob", text(list, 0, R.id.nameTextView));
        // Nobody follows Bob yet.
        assertEquals("0 followers", text(list, 0, R.id.followersTextView));
        list.getChildAt(0).performClick();
        assertEquals("bob@example.com", opened(ProfileActivity.class).getStringExtra("ProfileActivity.USER_ID_EXTRA_KEY"));
    }

    @Test
    public void emptyListsShowTheirMessages() throws Exception {
        // Ann has no posts, so the feed has nothing to show.
        server.signUp("ann@example.com");
        View feed = host(new NewsFeedFragment());
        waitUntil(() -> feed.findViewById(R.id.emptyFeedTextView).isShown());
        assertEquals(View.GONE, feed.findViewById(R.id.feedRecyclerView).getVisibility());

        FollowingPostsActivity followed = Robolectric.buildActivity(FollowingPostsActivity.class).setup().get();
        waitUntil(() -> followed.findViewById(R.id.message_following_posts_empty).isShown());
        // The progress bar is hidden once the empty result arrives.
        assertEquals(View.GONE, followed.findViewById(R.id.progressBar).getVisibility());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("zed", true);
        waitUntil(() -> search.findViewById(R.id.emptyListLayout).isShown());
        assertEquals(View.GONE, search.findViewById(R.id.recyclerView).getVisibility());
    }

    /**
     * Sets only the post id and asserts that the manager reports success.
     */
    private void follow(String postId) throws Exception {
        FollowedPost followedPost = new FollowedPost();
        followedPost.setPostId(postId);
        assertTrue(await(done -> FollowPostManager.getInstance(App.getContext()).addFollowedPost(followedPost, done::accept)));
    }

    /**
     * Hosts the fragment in a bare FragmentActivity's content area; commitNow makes the fragment's
     * view exist on return.
     */
    private static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The post a share chooser offers (the picture is loaded first, off the main thread). */
    private static Intent shared() throws Exception {
        // The chooser starts only after the picture load, so this waits for it.
        waitUntil(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent as its EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Consumes the next started activity, so successive calls check successive starts in order,
     * and fails if it is not the given screen.
     */
    private static Intent opened(Class<?> screen) throws Exception {
        waitUntil(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Null until the row's image has loaded.
     */
    private static Drawable picture(RecyclerView list, int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.postImageView)).getDrawable();
    }

    private static Drawable authorPhoto(RecyclerView list, int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.authorImageView)).getDrawable();
    }

    private static String title(RecyclerView list, int row) {
        return text(list, row, R.id.postTitleTextView);
    }

    /**
     * Row counts attached child views, not adapter positions.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
