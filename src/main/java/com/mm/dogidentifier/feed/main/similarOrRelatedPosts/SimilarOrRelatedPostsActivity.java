/*
 * Shows a list of posts that are related or similar to a filter name passed in the launching
 * intent. onCreate reads the extras and asks PostManager for the matching posts, and the listener
 * it hands over builds a PostsByUserAdapter when the data arrives. The adapter's callback routes
 * row actions to the helper methods: opening post details, a share and complain bottom sheet, the
 * followers list, and following or unfollowing a post together with its messaging topic. Follow
 * actions first pass checkAuthorization, which sends users without a usable profile to the login
 * screen. The activity shares postManager and one reused bottom sheet across these paths.
 */
package com.mm.dogidentifier.feed.main.similarOrRelatedPosts;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.adapters.PostsByUserAdapter;
import com.mm.dogidentifier.feed.enums.FollowPostState;
import com.mm.dogidentifier.feed.enums.ProfileStatus;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.feed.main.postFollowers.PostFollwersActivity;
import com.mm.dogidentifier.feed.models.FollowedPost;
import com.mm.dogidentifier.feed.repositories.managers.FollowPostManager;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostChangedListener;
import com.mm.dogidentifier.feed.views.LoginUserActivity;
import com.mm.dogidentifier.feed.views.customViews.CircularImageView;
import com.mm.dogidentifier.feed.views.customViews.CustomLinearLayout;
import com.mm.dogidentifier.feed.views.customViews.FollowPostHelper;
import com.mm.dogidentifier.managers.AnalyticsManager;
import com.mm.dogidentifier.retrofit.models.Post;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public class SimilarOrRelatedPostsActivity extends AppCompatActivity {

	private static final String TAG = "SimilarOrRelatedPostsAc";
	/**
	 * Value of the POST_TYPES extra that selects related posts; any other value, or none at all,
	 * loads similar posts.
	 */
	public static final String POST_TYPE_FILTER = "filter";
	public static final String POST_TYPE_SUBFILTER = "subFilter";
	/**
	 * Extras key for the name handed to PostManager as the filter for either query.
	 */
	public static final String POST_FILTER_NAME = "filterName";
	/**
	 * Extras key for the query type, compared with POST_TYPE_FILTER in onCreate.
	 */
	public static final String POST_TYPES = "type";
	RecyclerView postRecyclerView;
	PostManager postManager;
	/**
	 * Created once per activity; showBottomSheetDialog replaces its content view each time a sheet
	 * opens.
	 */
	BottomSheetDialog listBottomSheetDialog;
	ActionBar actionBar;
	ProgressBar progressBar;
	/**
	 * A new adapter replaces this one every time the data listener fires, so each delivery
	 * rebuilds the list instead of merging into it.
	 */
	private PostsByUserAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_similar_or_related_posts);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		listBottomSheetDialog = new BottomSheetDialog(SimilarOrRelatedPostsActivity.this, R.style.AppBottomSheetDialogTheme);
		setSupportActionBar(toolbar);

		actionBar = getSupportActionBar();
		postManager = PostManager.getInstance(SimilarOrRelatedPostsActivity.this);
		postRecyclerView = findViewById(R.id.recycler_view);
		progressBar = findViewById(R.id.postProgressbar);
		postRecyclerView.setLayoutManager(new LinearLayoutManager(SimilarOrRelatedPostsActivity.this));
		((SimpleItemAnimator) postRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// The toolbar's up arrow behaves like the system back button.
		toolbar.setNavigationOnClickListener(view -> onBackPressed());

		// Runs when PostManager delivers the post list; the progress bar is hidden only here.
		OnDataChangedListener onDataChangedListener = posts -> {
			adapter = new PostsByUserAdapter(SimilarOrRelatedPostsActivity.this, "");
			postRecyclerView.setAdapter(adapter);
			adapter.setList(posts);
			progressBar.setVisibility(View.GONE);

			adapter.setCallBack(new PostsByUserAdapter.CallBack() {
				// Count changes and cancelled loads need no handling on this screen.
				@Override
				public void onPostsListChanged(int count) {
				}

				@Override
				public void onPostLoadingCanceled() {
				}

				@Override
				public void onItemClick(Post post, View sharedView) {
					// The post is opened only when it can still be read; otherwise it has been
					// removed.
					postManager.getSinglePostValue(post.getId(), new OnPostChangedListener() {
						@Override
						public void onObjectChanged(Post obj) {
							// The freshly read obj is not used; the clicked post is passed on, and
							// details are opened by its id, with IS_FROM_FEATURED set to false.
							openPostDetailsActivity(post, sharedView, false);
						}

						@Override
						public void onError(String errorText) {
							showFloatButtonRelatedSnackBar(R.string.error_post_was_removed);
						}
					});
				}

				@Override
				public void onShareClick(Post post, View sharedView) {
					// Sharing and complaining are both offered from this one bottom sheet.
					showBottomSheetDialog(post);
				}

				@Override
				public void onFollowersCountClick(String postId) {
					Intent intent = new Intent(SimilarOrRelatedPostsActivity.this, PostFollwersActivity.class);
					// The post id travels under the plain key "postId".
					intent.putExtra("postId", postId);
					startActivity(intent);
				}

				@Override
				public void onFollowButtonClick(String postId, TextView followersTextView, CustomLinearLayout customLinearLayout) {
					// When checkAuthorization fails it has already started the login screen, and
					// the button state is left unchanged.
					if (checkAuthorization()) {
						// A state of 1 takes the unfollow path; any other value follows the post.
						if (customLinearLayout.getState() == 1) {
							FollowPostHelper.setFollowPostState(customLinearLayout, followersTextView, FollowPostState.UN_FOLLOW_STATE);
							// The follow is kept under the post id, which is the messaging topic too.
							removePostFromFollowList(postId, postId);
							// The button is switched without waiting for the removal result.
							customLinearLayout.setState(FollowPostState.UN_FOLLOW_STATE);
						} else {
							// addPostToFollowList checks authorization a second time before
							// writing the follow record.
							addPostToFollowList(postId);
							FollowPostHelper.setFollowPostState(customLinearLayout, followersTextView, FollowPostState.FOLLOW_STATE);
							customLinearLayout.setState(FollowPostState.FOLLOW_STATE);
							// The notification prompt is shown right away, without waiting for
							// the add call to finish.
							showNotificationSubscribeDialog(postId);
						}
					}
				}
			});
		};

		// With no extras, no query runs and the list stays empty.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			String type = bundle.getString(POST_TYPES);
			String filterName = bundle.getString(POST_FILTER_NAME);
			// Both branches below set their own title, replacing this one.
			toolbar.setTitle("Post Followers");
			// Objects.equals keeps a missing type from throwing; a null type goes to the
			// similar-posts branch.
			if ((Objects.equals(type, POST_TYPE_FILTER))) {
				// Both queries report to the same listener, so the list is built the same way
				// whichever one ran.
				postManager.getRelatedPosts(onDataChangedListener, filterName, 60);
				toolbar.setTitle("Related Posts");
			} else {
				postManager.getSimilarPost(onDataChangedListener, filterName, 60);
				toolbar.setTitle("Similar Posts");
			}
		}
	}

	/**
	 * No link is generated here: the post image is fetched as a bitmap and handed to shareDeepLink
	 * together with the post.
	 */
	private void createDynamicLink(Post post) {

		Log.d(TAG, "createDynamicLink: ******************************");

		try {
			// Glide's submit() only starts the request here; sharing happens in onResourceReady
			// once the bitmap is loaded. A failed load shows a short message.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Glide.with(SimilarOrRelatedPostsActivity.this)
								.asBitmap()
								.load(post.getImageTitle())
								.listener(new RequestListener<Bitmap>() {
									@Override
									public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
										Log.d(TAG, "onLoadFailed: ******************");
										runOnUiThread(() -> showToast(getString(R.string.something_went_wrong)));
										// Returning false lets Glide go on to notify its target as
										// usual.
										return false;
									}

									@Override
									public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
										Log.d(TAG, "onResourceReady: **********************");
										shareDeepLink(post, resource);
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

	/**
	 * Writes the bitmap into the shared MediaStore images collection with the title "Share" and
	 * returns its URI, so the receiving app can read it. Every call adds a new entry, and nothing
	 * in this class removes it.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// insertImage returns null when the insert fails; the post is then shared without its picture.
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Share", null);
		return path != null ? Uri.parse(path) : null;
	}

	private void shareDeepLink(Post post, Bitmap resource) {
		// uri may be null (see getImageUri); the intent then carries a null stream extra.
		Uri uri = getImageUri(this, resource);
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		// insertImage stores the bitmap as a JPEG.
		sharingIntent.setType("image/jpeg");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		// A post titled A with description B gives the subject "Post Title:A", a line break, then
		// "description: B".
		sharingIntent.putExtra(
				Intent.EXTRA_SUBJECT,
				"Post Title:" + post.getTitle() + "\ndescription: " + post.getDescription());
		sharingIntent.putExtra(
				Intent.EXTRA_TEXT,
				"\nYou can also checkout my post on Spider Identifier " +
						"\nhttps://play.google.com/store/apps/details?id=com.mm.spiders.identification");
		// Lets the app chosen in the chooser read the MediaStore URI.
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * isFromFeaturedPosts is only forwarded as the IS_FROM_FEATURED extra; within this class it is
	 * always false.
	 */
	public void openPostDetailsActivity(Post post, View sharedView, boolean isFromFeaturedPosts) {

		Intent intent = new Intent(SimilarOrRelatedPostsActivity.this, PostDetailsActivity.class);
		intent.putExtra(PostDetailsActivity.POST_ID_EXTRA_KEY, post.getId());
		intent.putExtra("IS_FROM_FEATURED", isFromFeaturedPosts);

		// Shared-element transitions exist from API 21 on; the two views are paired with
		// PostDetailsActivity by transition name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// sharedView is the clicked row, and its post image and author image are the views
			// animated across.
			View imageView = sharedView.findViewById(R.id.postImageView);
			View authorImageView = sharedView.findViewById(R.id.authorImageView);
			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
					new Pair<View, String>(imageView, getString(R.string.post_image_transition_name)),
					new Pair<View, String>(authorImageView, getString(R.string.post_author_image_transition_name)));

			startActivityForResult(intent, 1, options.toBundle());
		} else {
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Shows the given string resource as a short Toast.
	 */
	public void showFloatButtonRelatedSnackBar(int titleRes) {

		Toast.makeText(this, getString(titleRes), Toast.LENGTH_SHORT).show();
	}

	private void showToast(String message) {
		// Concatenating with "" turns a null message into the text "null" instead of failing.
		Toast.makeText(SimilarOrRelatedPostsActivity.this, "" + message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true for every profile state except NOT_AUTHORIZED and NO_PROFILE; for those two it
	 * opens the login screen and returns false, so callers must drop their action.
	 */
	public boolean checkAuthorization() {
		ProfileManager profileManager = ProfileManager.getInstance(SimilarOrRelatedPostsActivity.this);
		ProfileStatus profileStatus = profileManager.checkProfile();
		if (profileStatus.equals(ProfileStatus.NOT_AUTHORIZED) || profileStatus.equals(ProfileStatus.NO_PROFILE)) {
			startLoginUserActivity();
			return false;
		} else
			return true;
	}

	private void startLoginUserActivity() {
		Intent intent = new Intent(SimilarOrRelatedPostsActivity.this, LoginUserActivity.class);
		startActivity(intent);
	}

	/**
	 * id names the follow record to remove and followedPostId the messaging topic; the follow
	 * button passes the post id for both.
	 */
	final void removePostFromFollowList(String id, String followedPostId) {

		FollowPostManager.getInstance(SimilarOrRelatedPostsActivity.this).removeFollowedPost(id, result -> {
			// The topic is left and the toast is shown only after the removal succeeded; a failure
			// passes silently.
			if (result) {
				// The unsubscribe completion is only logged, whether or not it succeeded.
				FirebaseMessaging.getInstance().unsubscribeFromTopic(followedPostId).addOnCompleteListener(task -> {
					Log.d(TAG, "removePostFromFollowList: ");
				});
				Toast.makeText(this,
						getString(R.string.post_unfollowed_message),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds a follow record for the current user, whose id comes from the stored SERVER_ID
	 * preference, and reports success or failure in a Toast.
	 */
	final void addPostToFollowList(String postId) {
		// A direct call from anywhere also sends unauthorized users to the login screen.
		if (checkAuthorization()) {
			FollowedPost followedPost = new FollowedPost();
			followedPost.setPostId(postId);
			followedPost.setUserId(SharedPreferencesManager.getInstance(SimilarOrRelatedPostsActivity.this).getString("SERVER_ID"));
			FollowPostManager
					.getInstance(SimilarOrRelatedPostsActivity.this)
					.addFollowedPost(followedPost, result -> {
						if (result) {
							Toast.makeText(this, getString(R.string.followed_success), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Asks whether to notify about the followed post; only "yes" subscribes to the post id as a
	 * messaging topic, and "no" just closes the dialog and logs analytics, while the follow itself
	 * is kept either way.
	 */
	final void showNotificationSubscribeDialog(String postId) {
		Dialog notifDialog = new Dialog(SimilarOrRelatedPostsActivity.this);
		notifDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		notifDialog.setContentView(R.layout.notification_dialog);
		// requireNonNull throws if the dialog has no window; the transparent background leaves
		// only the layout's drawn content visible.
		Objects.requireNonNull(notifDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back presses and outside taps cannot close it, so one of the two buttons must be
		// pressed.
		notifDialog.setCancelable(false);
		notifDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		CircularImageView circularImageView;
		circularImageView = notifDialog.findViewById(R.id.circularImageView);
		Glide.with(SimilarOrRelatedPostsActivity.this)
				.load(R.drawable.notifications_dialogue_icon)
				.into(circularImageView);

		notifDialog.findViewById(R.id.noTextView).setOnClickListener(view -> {
			if (notifDialog.isShowing()) {
				notifDialog.dismiss();
			}
			AnalyticsManager.getInstance().sendAnalytics("user_followed_post_without_noti", "similar_posts_no_notification_clicked");
		});

		notifDialog.findViewById(R.id.yesTextView).setOnClickListener(view -> {
			// The success toast appears only once the subscription succeeds; a failure is not
			// reported.
			FirebaseMessaging.getInstance().subscribeToTopic(postId)
					.addOnSuccessListener(unused -> {
						Toast.makeText(this, getString(R.string.notificationOn), Toast.LENGTH_LONG).show();
					});
			AnalyticsManager.getInstance().sendAnalytics("user_followed_post_with_noti", "similar_posts_get_notification_clicked");
			// The dialog closes right away, without waiting for the subscription result.
			if (notifDialog.isShowing()) {
				notifDialog.dismiss();
			}
		});
		notifDialog.show();
	}

	/**
	 * The view is inflated anew on each call and set as the reused sheet's content, so its click
	 * handlers always refer to the post passed here.
	 */
	final void showBottomSheetDialog(Post post) {
		View view = LayoutInflater.from(this)
				.inflate(
						R.layout.layout_bottom_sheet_home,
						findViewById(R.id.addImageLayoutBottomSheet),
						false
				);
		// Both branches make the inflated view's background transparent, by means that depend on
		// the API level.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			view.getBackground().setAlpha(0);
		else {
			view.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
		}

		view.findViewById(R.id.ll_share).setOnClickListener(v -> {
			createDynamicLink(post);
			// The sheet closes as soon as sharing starts, while the image may still be loading.
			listBottomSheetDialog.dismiss();
		});
		// The sheet stays open behind the complaint dialog; addComplain dismisses it.
		view.findViewById(R.id.ll_complain).setOnClickListener((v -> openComplainDialog(post)));
		listBottomSheetDialog.setContentView(view);
		listBottomSheetDialog.show();
	}

	/**
	 * Cancel does nothing; only the positive button files the complaint.
	 */
	private void openComplainDialog(Post post) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SimilarOrRelatedPostsActivity.this);
		builder.setTitle(R.string.add_complain)
				.setMessage(R.string.complain_text)
				.setNegativeButton(R.string.button_title_cancel, null)
				.setPositiveButton(R.string.add_complain, (dialog, which) -> {
					addComplain(post);
				});
		builder.create().show();
	}

	/**
	 * The complaint request is not awaited: the activity is left through onBackPressed, then
	 * "Complaint Sent" is shown and the sheet dismissed, whatever the outcome.
	 */
	private void addComplain(Post post) {
		postManager.addComplain(post);
		onBackPressed();
		Toast.makeText(this, "Complaint Sent", Toast.LENGTH_SHORT).show();
		listBottomSheetDialog.dismiss();
	}
}
