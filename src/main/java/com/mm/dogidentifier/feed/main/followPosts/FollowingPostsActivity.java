/*
 * Shows the posts the signed-in user follows and lets them open, share, report and follow or
 * unfollow each one. A presenter loads the list and drives the screen through the view callbacks
 * here: list loaded, progress shown or hidden, and the empty message. The adapter's callback sends
 * taps to the presenter, the profile screen, a share/complaint bottom sheet, or the follow
 * helpers, which call FollowPostManager and then refresh. Sharing loads the post image with Glide,
 * inserts it into MediaStore and sends it through a chooser. initContentView must run before the
 * presenter loads, because every callback uses the views and adapter it creates.
 */
package com.mm.dogidentifier.feed.main.followPosts;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.adapters.FollowPostsAdapter;
import com.mm.dogidentifier.feed.enums.FollowPostState;
import com.mm.dogidentifier.feed.main.base.BaseActivity;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.feed.main.profile.ProfileActivity;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.repositories.managers.FollowPostManager;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.views.ProfileFragment;
import com.mm.dogidentifier.feed.views.customViews.CustomLinearLayout;
import com.mm.dogidentifier.feed.views.customViews.FollowPostHelper;
import com.mm.dogidentifier.managers.AnalyticsManager;
import com.mm.dogidentifier.retrofit.models.Post;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Acts as the view half of the presenter pair: FollowingPostsPresenter is created through
 * createPresenter and calls back into the FollowPostsView methods below.
 */
public class FollowingPostsActivity extends BaseActivity<FollowPostsView, FollowingPostsPresenter> implements FollowPostsView {

    private static final String DEEP_LINK_URL = "https://links.app.example/postId/";
    /**
     * These views and the adapter stay null until initContentView runs in onCreate, so no view
     * callback may arrive before that.
     */
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;
    private FollowPostsAdapter postsAdapter;
    private TextView message_following_posts_empty;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_posts);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.follow_post);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        postManager = PostManager.getInstance(this);
        // A single dialog is created here and reused: each share tap replaces its content view
        // rather than building a new dialog.
        listBottomSheetDialog = new BottomSheetDialog(this,R.style.AppBottomSheetDialogTheme);

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }

        // Views and the adapter must exist before loading starts, since loading ends in
        // onFollowingPostsLoaded and the progress callbacks.
        initContentView();

        presenter.loadFollowingPosts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the post details screen's result is acted on; the profile screen's result under
        // request code 22 is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1 is the post details screen
        if (resultCode == RESULT_OK && requestCode == 1) {
            postsAdapter.updateSelectedItem();
        }
    }

    @Override
    public FollowingPostsPresenter createPresenter() {
        // Reuses an existing presenter, so a repeated call does not replace it and lose its state.
        if (presenter == null)
            return new FollowingPostsPresenter(this);
        return presenter;
    }

    @Override
    public void onFollowingPostsLoaded(List<Post> followingPosts) {
        postsAdapter.setList(followingPosts);
    }

    @Override
    public void showLocalProgress() {
        // When pull-to-refresh already shows its spinner, the centre bar stays hidden so only one
        // indicator is visible at a time.
        if (!swipeContainer.isRefreshing()) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLocalProgress() {
        // Clears both indicators, whichever one showLocalProgress turned on.
        swipeContainer.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyListMessage(boolean needToShowMessage) {
        // The list and the empty message are always set to opposite visibilities, so exactly one
        // of them is shown.
        recyclerView.setVisibility(needToShowMessage ? View.GONE : View.VISIBLE);
        message_following_posts_empty.setVisibility(needToShowMessage ? View.VISIBLE : View.GONE);
    }

    private void initContentView() {
        // The null check makes this safe to call twice; the listener and adapter are only set up
        // once.
        if (recyclerView == null) {
            progressBar = findViewById(R.id.progressBar);
            message_following_posts_empty = findViewById(R.id.message_following_posts_empty);
            swipeContainer = findViewById(R.id.swipeContainer);
            // Pull-to-refresh hands reloading to the presenter instead of reloading here.
            swipeContainer.setOnRefreshListener(() -> presenter.onRefresh());
            initPostListRecyclerView();
        }
    }

    private void initPostListRecyclerView() {
        this.recyclerView = findViewById(R.id.recyclerView);

        postsAdapter = new FollowPostsAdapter(this);
        postsAdapter.setCallBack(new FollowPostsAdapter.CallBack() {
            @Override
            public void onItemClick(Post clickedPost, View view) {
                // The whole row view goes to the presenter so openPostDetailsActivity can find the
                // post and author images inside it for the shared-element transition.
                presenter.openPost(clickedPost.getId(), view);
            }

            @Override
            public void onAuthorClick(int clickedPostPosition, View view) {
                String authorId = postsAdapter.getItemByPosition(clickedPostPosition).getAuthorId();
                // A null transition view makes openProfileActivity start the profile screen
                // without an animation.
                openProfileActivity(authorId, null);
            }

            @Override
            public void onShareClick(Post clickedPost, View view) {
                showBottomSheetDialog(clickedPost);
            }

            @Override
            public void onPostFollowClick(int position, TextView textView, CustomLinearLayout layout) {
                // Nothing changes unless checkAuthorization returns true.
                if (checkAuthorization()) {
                    String userId = SharedPreferencesManager.getInstance(FollowingPostsActivity.this).getString("SERVER_ID");
                    // State 1 counts as followed, so a tap unfollows. The row's look flips at
                    // once, before the server answers. The request is only sent when a server id
                    // is stored.
                    if(layout.getState() == 1){
                        FollowPostHelper.setFollowPostState(layout,textView,FollowPostState.UN_FOLLOW_STATE);
                        if (userId != null){
                            // The post id is passed both as the record to remove and as the push
                            // topic to leave.
                            removePostFromFollowList(postsAdapter.getItemByPosition(position).getId(),postsAdapter.getItemByPosition(position).getId());
                        }
                        layout.setState(FollowPostState.UN_FOLLOW_STATE);
                    } else {

                        // Without a stored server id, the row still switches to followed and the
                        // analytics event is still sent, but nothing is saved.
                        if (userId != null){
                            addPostToFollowList(postsAdapter.getItemByPosition(position).getId());
                        }
                        AnalyticsManager.getInstance().sendAnalytics("user_followed_post","following_posts_activity");
                        FollowPostHelper.setFollowPostState(layout,textView,FollowPostState.FOLLOW_STATE);
                        layout.setState(FollowPostState.FOLLOW_STATE);
                    }

                }
            }
        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(postsAdapter);
    }

    /**
     * Only on success does it unsubscribe from the push topic. The list is reloaded either way, so
     * the unfollowed post drops out, or stays followed with a message when the server refused. The
     * topic result is only logged.
     */
    private void removePostFromFollowList(String postId, final String topicId){
        FollowPostManager followPostManager = FollowPostManager.getInstance(this);
        followPostManager.removeFollowedPost(postId, isSuccess -> {
            if (isSuccess) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topicId)
                        .addOnCompleteListener(task -> Log.d(TAG, "removePostFromFollowList: "));

                Toast.makeText(this,getString(R.string.post_unfollowed_message),Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
            // Reloading runs on success and on failure alike, so the list always matches what the
            // server now holds.
            presenter.onRefresh();
        });
    }

    /**
     * Authorization is checked again here. Unlike removal, a successful add does not reload the
     * list or subscribe to a topic; it only shows a toast.
     */
    private void addPostToFollowList(String postId){
        if (checkAuthorization()) {
            FollowedPost followedPost = new FollowedPost();
            followedPost.setPostId(postId);
            // The follower is the server id saved in shared preferences under "SERVER_ID", the
            // same key the follow callback checks.
            followedPost.setUserId(SharedPreferencesManager.getInstance(this).getString("SERVER_ID"));
            FollowPostManager followPostManager = FollowPostManager.getInstance(this);
            followPostManager.addFollowedPost(followedPost, isSuccess -> {
                if (isSuccess) {
                    Toast.makeText(this,getString(R.string.followed_success),Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Inserts the bitmap into MediaStore as a new image titled "Share" and returns the Uri that
     * insertImage gives back, or null when the media store refuses it (the post is then shared
     * without its picture).
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new row's content path as a string, or null on failure; the null
        // case is passed on as a null Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Share", null);
        return path != null ? Uri.parse(path) : null;

    }

    @Override
    public void openPostDetailsActivity(String postId, View transitionImageView) {
        Intent intent = new Intent(this, PostDetailsActivity.class);
        intent.putExtra(PostDetailsActivity.POST_ID_EXTRA_KEY, postId);
        // On Lollipop and newer, the post image and the author avatar in the tapped row are paired
        // with shared transition names so the details screen can animate them. Older versions
        // start it plainly. Request code 1 is the one onActivityResult reacts to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View sharedImageView = transitionImageView.findViewById(R.id.postImageView);
            View profileImageView = transitionImageView.findViewById(R.id.authorImageView);
            Pair<View, String> pair0 = new Pair<>(sharedImageView, getString(R.string.post_image_transition_name));
            Pair<View, String> pair1 = new Pair<>(profileImageView, getString(R.string.post_author_image_transition_name));
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, pair0, pair1);
            startActivityForResult(intent, 1, options.toBundle());
        } else {
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void openProfileActivity(String userId, View transitionImageView) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra(ProfileFragment.USER_ID_EXTRA_KEY, userId);
        // Both a new enough API level and a non-null view are needed for the avatar animation; the
        // author tap passes null, so it always takes the plain branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && transitionImageView != null) {
            View profileImageView = transitionImageView.findViewById(R.id.authorImageView);
            Pair<View, String> pair0 = new Pair<>(profileImageView, getString(R.string.post_author_image_transition_name));
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, pair0);
            startActivityForResult(intent, 22, options.toBundle());
        } else {
            startActivityForResult(intent, 22);
        }
    }
    /**
     * Both are set in onCreate; showBottomSheetDialog and addComplain rely on them being non-null.
     */
    PostManager postManager;
    BottomSheetDialog listBottomSheetDialog;
    private void showBottomSheetDialog(Post clickedPost) {

        // The parent is given only for layout parameters; false keeps the view detached because
        // the dialog becomes its parent in setContentView.
        View bottomSheet = LayoutInflater.from(this).inflate(
                R.layout.layout_bottom_sheet_home,
                findViewById(R.id.addImageLayoutBottomSheet),
                false
        );
        // Both branches make the inflated root's own background invisible, with alpha on older
        // versions and a transparent colour on newer ones.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bottomSheet.getBackground().setAlpha(0);
        }else{
            bottomSheet.setBackgroundColor(ContextCompat.getColor(this,android.R.color.transparent));
        }
        LinearLayout shareView = bottomSheet.findViewById(R.id.ll_share);
        shareView.setOnClickListener(v -> {
            createDynamicLink(clickedPost);
            // Share closes the sheet at once. The complaint option leaves it open until
            // addComplain dismisses it after the dialog is confirmed.
            listBottomSheetDialog.dismiss();
        });
        LinearLayout complainView = bottomSheet.findViewById(R.id.ll_complain);
        complainView.setOnClickListener(v -> {
            if(checkAuthorization()) {
                openComplainDialog(clickedPost);
            }
        });
        listBottomSheetDialog.setContentView(bottomSheet);
        listBottomSheetDialog.show();
    }

    /**
     * Loads the post image as a bitmap and shares it. If the load fails, nothing is shared and a
     * short message follows the "please wait" toast.
     */
    private void createDynamicLink(Post clickedPost) {
        // The toast covers the wait while the image loads; the share chooser only opens once the
        // bitmap arrives.
        showToast(getString(R.string.please_wait));
        Log.d(TAG, "createDynamicLink: ******************************");
        try {
            // Called from a click on the main thread, runOnUiThread runs the block straight away.
            // submit() starts the Glide load asynchronously, and the result arrives only through
            // the listener.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.with(FollowingPostsActivity.this)
                                .asBitmap()
                                .load(clickedPost.getImageTitle())
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        Log.d(TAG, "onLoadFailed: ******************");
                                        // The failure toast goes through runOnUiThread, so it is
                                        // shown on the main thread whichever thread Glide reports
                                        // from.
                                        runOnUiThread(() -> showToast(getString(R.string.something_went_wrong)));
                                        // Returning false lets Glide go on with its normal
                                        // handling of the failure, in both callbacks.
                                        return false;
                                    }
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        Log.d(TAG, "onResourceReady: **********************");
                                        // Sharing starts from inside the listener, once per
                                        // successful load, with the decoded bitmap.
                                        shareDeepLink(clickedPost, resource);
                                        return false;
                                    }
                                }).submit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            Log.d(TAG, "createDynamicLink: ********************");
            e.printStackTrace();
        }
    }

    private void shareDeepLink(Post clickedPost, Bitmap resource) {
        // The Uri may be null when MediaStore refuses the image; EXTRA_STREAM is then null and
        // only the text parts are shared.
        Uri uri = getImageUri(this, resource);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The subject joins the title and description with a line break, for example "Post
        // Title:Jumper" then "description: garden".
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Post Title:" + clickedPost.getTitle() + "\ndescription: " + clickedPost.getDescription());
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\nYou can also checkout my post on Spider Identifier \nhttps://play.google.com/store/apps/details?id=com.mm.spiders.identification");
        // The read grant lets the app chosen in the chooser open the MediaStore image through the
        // Uri.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    private void openComplainDialog(Post clickedPost) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.add_complain)
                .setMessage(R.string.complain_text)
                .setNegativeButton(R.string.button_title_cancel, null)
                .setPositiveButton(R.string.add_complain, (dialog, which) -> addComplain(clickedPost));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void addComplain(Post clickedPost) {
        // The complaint is handed to PostManager and the toast follows right away, without waiting
        // for any result.
        postManager.addComplain(clickedPost);
        Toast.makeText(this, "Complaint Sent", Toast.LENGTH_SHORT).show();
        // The spinner is switched on, the presenter is asked to reload, the sheet is closed, and
        // the spinner is cleared, all in one pass on the main thread.
        swipeContainer.setRefreshing(true);
        if (swipeContainer.isRefreshing()) {
            this.presenter.onRefresh();
            listBottomSheetDialog.dismiss();
            swipeContainer.setRefreshing(false);
        }
    }
}
