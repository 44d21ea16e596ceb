/*
 * Shows one user's profile screen: a header with photo, name, counters for posts, likes, followers
 * and followings, a follow button, and a two-tab pager of the user's posts and followed posts.
 * onCreateView wires the views, tabs and listeners and starts loading the post list through an
 * adapter whose callback refreshes the posts counter. onStart reloads the profile and follow state
 * on every start, and onStop closes the follow and profile managers' listeners. Toolbar menu items
 * open post creation, profile editing or sign-out, and results come back through onActivityResult
 * keyed by request code. The user id read from the arguments is shared by the header, the follow
 * logic, the posts adapter and the first tab.
 */
package com.mm.dogidentifier.feed.views;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.adapters.PostsByUserAdapter;
import com.mm.dogidentifier.feed.dialogs.UnfollowConfirmationDialog;
import com.mm.dogidentifier.feed.enums.FollowState;
import com.mm.dogidentifier.feed.enums.PostStatus;
import com.mm.dogidentifier.feed.enums.ProfileStatus;
import com.mm.dogidentifier.feed.main.editProfile.EditProfileActivity;
import com.mm.dogidentifier.feed.main.post.createPost.CreatePostActivity;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.feed.main.postFollowers.PostFollwersActivity;
import com.mm.dogidentifier.feed.main.profile.followedPosts.FollowdPostsFragment;
import com.mm.dogidentifier.feed.main.userProfile.userPosts.UserPostsFragment;
import com.mm.dogidentifier.feed.main.usersList.UsersListActivity;
import com.mm.dogidentifier.feed.main.usersList.UsersListType;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.managers.FollowManager;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectChangedListenerSimple;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectExistListener;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.feed.utils.ImageUtil;
import com.mm.dogidentifier.feed.utils.LogUtil;
import com.mm.dogidentifier.feed.views.customViews.CustomLinearLayout;
import com.mm.dogidentifier.feed.views.customViews.FollowButton;
import com.mm.dogidentifier.managers.AdsManager;
import com.mm.dogidentifier.retrofit.models.Post;
import com.mm.dogidentifier.ui.MainActivity;
import com.mm.dogidentifier.utils.NetworkUtil;
import com.mm.dogidentifier.utils.Utils;

/**
 * Implements Toolbar.OnMenuItemClickListener so clicks on the toolbar's own inflated menu arrive
 * at onMenuItemClick.
 */
public class ProfileFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

	/**
	 * Argument key for the profile owner's id; onCreateView calls getArguments() without a null
	 * check, so the fragment must be created with an arguments Bundle.
	 */
	public static final String USER_ID_EXTRA_KEY = "ProfileActivity.USER_ID_EXTRA_KEY";
	public static final int CREATE_POST_FROM_PROFILE_REQUEST = 22;
	public static final String DEEP_LINK_URL = "https://dogfeed.example/postId/";
	private static final String TAG = ProfileFragment.class.getSimpleName();
	Activity activity;
	View view;
	private ProgressBar progressBar;
	private ImageView imageView;
	private FollowButton followButton;
	private TextView nameEditText;
	private TextView followersCounterTextView;
	private TextView followingsCounterTextView;
	private TextView likesCountersTextView;
	private TextView postsCounterTextView;
	TabLayout tabLayout;
	TabsAdapter tabsAdapter;
	MainActivity mainActivity;
	public ActionBar actionBar;
	ViewPager viewPager;
	/**
	 * Last profile delivered by loadProfile; stays null until a non-null profile arrives, and
	 * while null a click in the following state shows no confirmation.
	 */
	private Profile userProfile;
	private FollowManager followManager;
	ProfileManager profileManager;
	/**
	 * Profile owner's id, compared with the signed-in user's id in checkFollowState to tell the
	 * user's own profile from someone else's.
	 */
	private String userID;
	private PostsByUserAdapter postsAdapter;
	private FirebaseAuth mAuth;
	ProgressBar postProgressbar;


	/**
	 * Keeps the custom tab views styled to match the selection: the newly selected tab gets the
	 * theme colour and active icon, the one left gets the dark text colour and inactive icon;
	 * reselecting changes nothing.
	 */
	private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			int pos = tab.getPosition();
			tabsAdapter.SetOnSelectView(tabLayout, pos);
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {

			int pos = tab.getPosition();
			tabsAdapter.SetUnSelectView(tabLayout, pos);
		}
	};

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(com.mm.dogidentifier.R.layout.fragment_profile, container, false);



		Toolbar toolbar = view.findViewById(com.mm.dogidentifier.R.id.toolbar);
		setHasOptionsMenu(true);
		// The menu is inflated straight into the toolbar, so its clicks reach onMenuItemClick
		// through the listener set next.
		toolbar.inflateMenu(com.mm.dogidentifier.R.menu.profile_menu);

		toolbar.setOnMenuItemClickListener(this);
		mainActivity = new MainActivity();
		toolbar.setNavigationIcon(null);
		toolbar.setTitle("My Profile");
		activity = getActivity();

		userID = getArguments().getString(USER_ID_EXTRA_KEY);
		mAuth = FirebaseAuth.getInstance();
		FirebaseAuth.getInstance().getCurrentUser();


		// The child fragment manager makes the tab page fragments belong to this fragment rather
		// than the host activity.
		tabsAdapter = new TabsAdapter(getChildFragmentManager());
		viewPager = view.findViewById(com.mm.dogidentifier.R.id.viewPager);
		tabLayout = view.findViewById(com.mm.dogidentifier.R.id.tabLayout_results_tabLayout);
		viewPager.setAdapter(tabsAdapter);
		// setupWithViewPager creates one tab per adapter page with the adapter's titles, so tabs 0
		// and 1 only exist after this call and their custom views can be set below.
		tabLayout.setupWithViewPager(viewPager);

		tabLayout.getTabAt(0).setCustomView(tabsAdapter.getCustomView(activity, 0));
		tabLayout.getTabAt(1).setCustomView(tabsAdapter.getCustomView(activity, 1));

		// The pager opens on page 0, so tab 0 is styled selected and tab 1 unselected by hand; the
		// selection listener is added only afterwards and reacts to later switches.
		tabsAdapter.SetOnSelectView(tabLayout, 0);
		tabsAdapter.SetUnSelectView(tabLayout, 1);

		tabLayout.addOnTabSelectedListener(onTabSelectedListener);

		// Set divider
		View childAt = tabLayout.getChildAt(0);
		// TabLayout's first child is its tab strip; when it is a LinearLayout, a 2 by 1 pixel
		// light grey drawable is drawn between the tabs with 10 pixels of divider padding.
		if (childAt instanceof LinearLayout) {
			LinearLayout linearLayout = (LinearLayout) childAt;
			linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(getResources().getColor(com.mm.dogidentifier.R.color.light_gray));
			drawable.setSize(2, 1);
			linearLayout.setDividerPadding(10);
			linearLayout.setDividerDrawable(drawable);
		}


		// Both managers are app-wide singletons obtained with the application instance.
		followManager = FollowManager.getInstance(App.getInstance());
		profileManager = ProfileManager.getInstance(App.getInstance());



		progressBar = view.findViewById(com.mm.dogidentifier.R.id.progressBar);
		imageView = view.findViewById(com.mm.dogidentifier.R.id.imageView);
		nameEditText = view.findViewById(com.mm.dogidentifier.R.id.nameEditText);
		postsCounterTextView = view.findViewById(com.mm.dogidentifier.R.id.postsCounterTextView);
		likesCountersTextView = view.findViewById(com.mm.dogidentifier.R.id.likesCountersTextView);
		followersCounterTextView = view.findViewById(com.mm.dogidentifier.R.id.followersCounterTextView);
		followingsCounterTextView = view.findViewById(com.mm.dogidentifier.R.id.followingsCounterTextView);
		followButton = view.findViewById(com.mm.dogidentifier.R.id.followButton);
		postProgressbar = view.findViewById(com.mm.dogidentifier.R.id.postProgressbar);

		// Must run after the findViewById calls above, since the listeners are attached to the
		// follow button and the two follow counters.
		initListeners();


		((AppCompatActivity) getActivity()).supportPostponeEnterTransition();


		// The interstitial is shown only when the stored first-appearance flag is false; with no
		// stored value the default true suppresses it.
		if (!PreferenceManager.getInstance(activity).getBoolean(PreferenceManager.Key.IS_FEED_FRAGMENT_FIRST_APPEARANCE, true)) {
			AdsManager.getInstance().showInterstitial(getActivity());
		}

		// Posts load once per view creation, whereas the profile and follow state reload on every
		// onStart.
		loadPostsList();



		return view;
	}

	/**
	 * Creates a fresh adapter for userID; its callback updates and reveals the posts and likes
	 * counters when the post count changes, hides the post progress bar when loading is canceled,
	 * and opens the followers list of a post with the id under the "postId" extra.
	 */
	private void loadPostsList(){
		postsAdapter = new PostsByUserAdapter(activity, userID);
		postsAdapter.setCallBack(new PostsByUserAdapter.CallBack() {
			@Override
			public void onPostsListChanged(int totalCount) {
				onPostListChanged(totalCount);
			}

			@Override
			public void onPostLoadingCanceled() {
				postProgressbar.setVisibility(View.GONE);
			}

			@Override
			public void onFollowButtonClick(String postId, TextView followTextView, CustomLinearLayout followLayout) {

			}

			@Override
			public void onItemClick(Post post, View view) {

			}

			@Override
			public void onShareClick(Post post, View view) {

			}

			@Override
			public void onFollowersCountClick(String postId) {
				Intent intent = new Intent(activity, PostFollwersActivity.class);
				intent.putExtra("postId", postId);
				activity.startActivity(intent);
			}
		});
		// Called only after the callback is set so the first count change already reaches
		// onPostListChanged.
		postsAdapter.loadPosts();
	}
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		switch (item.getItemId()) {
			case com.mm.dogidentifier.R.id.editProfile:
				return true;
			case com.mm.dogidentifier.R.id.signOut:
				Intent intent = new Intent(activity, LogoutActivity.class);
				startActivity(intent);
				return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		// Profile and follow state are reloaded on each start because onStop closes the managers'
		// listeners.
		super.onStart();
		loadProfile(activity, userID);
		checkFollowState(userID);
	}

	/**
	 * Fetches the followers count through a single-result listener and narrows the long count to
	 * int before display.
	 */
	public void getFollowersCount(String userID) {

		followManager.getFollowersCount(activity, userID, new FollowManager.OnFollowersCountChangedListenerSingle() {
			@Override
			public void onFollowersCountChanged(long followersCount) {
				updateFollowersCount((int) followersCount);
			}
		});
	}

	/**
	 * The plural form is chosen by the count, e.g. 1 selects the singular form, 5 the plural one;
	 * its first letter is uppercased and the number is put on a line above it.
	 */
	public void updateFollowersCount(int followersCount) {
		followersCounterTextView.setVisibility(View.VISIBLE);
		String textFormat = activity.getResources().getQuantityString(com.mm.dogidentifier.R.plurals.followers_counter_format, followersCount, followersCount);

		followersCounterTextView.setText(buildCounterSpannable(Utils.convertFirstLetterToUpper(textFormat), followersCount));
	}

	/**
	 * Builds "count, newline, label", e.g. 12 and "Posts" give "12\nPosts"; the span starts at
	 * index 3, the length of "12\n", so only the label gets the secondary appearance and the
	 * number keeps the view's own style.
	 */
	public Spannable buildCounterSpannable(String text, int count) {
		SpannableStringBuilder builder = new SpannableStringBuilder();

		builder.append(String.valueOf(count));
		builder.append("\n");

		int start = builder.length();
		builder.append(text);

		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the label outside
		// the styled range.
		builder.setSpan(new TextAppearanceSpan(activity, com.mm.dogidentifier.R.style.TextAppearance_Second_Light), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}


	/**
	 * A null profile is ignored and the header keeps its previous values. Otherwise name, photo or
	 * stub, and all four counters are filled; the posts counter uses the profile's stored count
	 * here, and onPostListChanged overwrites it with the adapter's count, so whichever arrives
	 * last is shown.
	 */
	public void loadProfile(final Context activityContext, String userID) {
		profileManager.getProfileValue(activityContext, userID, new OnObjectChangedListenerSimple<Profile>() {
			@Override
			public void onObjectChanged(Profile profile) {

				if (profile != null) {
					userProfile = profile;

					setProfileName(userProfile.getUsername());
					if (userProfile.getPhotoUrl() != null) {
						setProfilePhoto(userProfile.getPhotoUrl());
					} else {
						setDefaultProfilePhoto();
					}

					// The long counts are cast to int; values above Integer.MAX_VALUE wrap around.
					int likesCount = (int) userProfile.getLikesCount();
					String likesTextformat = activityContext.getResources().getQuantityString(com.mm.dogidentifier.R.plurals.likes_counter_format, likesCount, likesCount);

					updateFollowingsCount((int) userProfile.getFollowingCount());
					updateFollowersCount((int) userProfile.getFollowersCount());

					String postsTextformat = activity.getResources().getQuantityString(com.mm.dogidentifier.R.plurals.posts_counter_format, (int) userProfile.getPostsCount(), (int) userProfile.getPostsCount());
					updatePostsCounter(buildCounterSpannable(Utils.convertFirstLetterToUpper(postsTextformat), (int) userProfile.getPostsCount()));
					updateLikesCounter(buildCounterSpannable(Utils.convertFirstLetterToUpper(likesTextformat), likesCount));


				}
			}
		});
	}

	public void setProfilePhoto(String photoUrl) {
		// The photo spinner is hidden on both success and failure; returning false lets Glide go
		// on to set the drawable or its error image on the target itself.
		ImageUtil.loadImage(GlideApp.with(this), photoUrl, imageView, new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				progressBar.setVisibility(View.GONE);
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				progressBar.setVisibility(View.GONE);
				return false;
			}
		});
	}

	public void getFollowingsCount(String userID) {
		// Like the followers variant, narrows the long count to int, and also hides the post
		// progress bar when the count arrives.
		followManager.getFollowingsCount(activity, userID, new FollowManager.OnFollowingsCountChangedListenerSingle() {
			@Override
			public void onFollowingsCountChanged(long followingsCount) {
				postProgressbar.setVisibility(View.GONE);
				updateFollowingsCount((int) followingsCount);
			}
		});
	}

	public void updateFollowingsCount(int followingsCount) {
		followingsCounterTextView.setVisibility(View.VISIBLE);
		String textFormat = activity.getResources().getQuantityString(com.mm.dogidentifier.R.plurals.followings_counter_format, followingsCount, followingsCount);
		followingsCounterTextView.setText(buildCounterSpannable(Utils.convertFirstLetterToUpper(textFormat), followingsCount));
	}

	void onPostClick(final Post post, final View currentView) {
		PostManager.getInstance(activity).postLikeDislike(post.getId(), new OnObjectExistListener<Post>() {
			@Override
			public void onDataChanged(boolean result) {
				if (result) {
					openPostDetailsActivity(post, currentView);
				} else {
					Toast.makeText(activity, activity.getString(com.mm.dogidentifier.R.string.error_post_was_removed), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void scheduleStartPostponedTransition(final ImageView imageView) {
		imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				imageView.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
	}

	public void updateLikesCounter(Spannable counterSpannable) {
		likesCountersTextView.setText(counterSpannable);
	}

	public void setProfileName(String name) {
		nameEditText.setText(name);
	}

	/**
	 * No image load runs in this case, so the spinner has to be hidden here or it would stay
	 * visible.
	 */
	public void setDefaultProfilePhoto() {
		progressBar.setVisibility(View.GONE);
		imageView.setImageResource(com.mm.dogidentifier.R.drawable.ic_stub);
	}

	/**
	 * The follow button passes its current state so the click handler can decide between following
	 * and confirming an unfollow; each counter opens the matching user list for this profile's
	 * userID.
	 */
	private void initListeners() {
		followButton.setOnClickListener(view -> {
			onFollowButtonClick(followButton.getState(), userID);
		});

		followingsCounterTextView.setOnClickListener(view -> {
			startUsersListActivity(UsersListType.FOLLOWINGS);
		});

		followersCounterTextView.setOnClickListener(view -> {
			startUsersListActivity(UsersListType.FOLLOWERS);
		});
	}

	private void onRefreshAction() {
		postsAdapter.loadPosts();
	}

	/**
	 * Acts only with a network connection and an authorised profile; because of the short-circuit,
	 * checkAuthorization, which may open the login screen, runs only when the network is
	 * available.
	 */
	public void onFollowButtonClick(int followState, String opponentId) {
		if (NetworkUtil.isNetWorkAvailable(App.getInstance()) && checkAuthorization()) {
			switch (followState) {
				// FOLLOW_STATE and state value 2 both follow; FOLLOWING_STATE asks for
				// confirmation first, which needs the loaded profile; any other state does
				// nothing.
				case FollowButton.FOLLOW_STATE:
				case 2:
					followUser(opponentId);
					break;
				case FollowButton.FOLLOWING_STATE:
					if (userProfile != null) {
						showUnfollowConfirmation(userProfile);
					}
					break;
			}
		}
	}

	/**
	 * The profile travels to the dialog serialised in its arguments, and the dialog is shown with
	 * the activity's framework fragment manager.
	 */
	public void showUnfollowConfirmation(Profile profile) {
		UnfollowConfirmationDialog dialogFragment = new UnfollowConfirmationDialog();
		Bundle args = new Bundle();
		args.putSerializable(UnfollowConfirmationDialog.PROFILE, profile);
		dialogFragment.setArguments(args);
		dialogFragment.show(activity.getFragmentManager(), UnfollowConfirmationDialog.TAG);
	}


	/**
	 * Returns false and opens the login screen when there is no signed-in user or no profile; any
	 * other status counts as authorised.
	 */
	public boolean checkAuthorization() {
		ProfileStatus status = profileManager.checkProfile();
		if (status.equals(ProfileStatus.NOT_AUTHORIZED) || status.equals(ProfileStatus.NO_PROFILE)) {
			startLoginUserActivity();
			return false;
		}
		return true;
	}

	private void startLoginUserActivity() {
		Intent intent = new Intent(activity, LoginUserActivity.class);
		startActivity(intent);
	}

	/**
	 * Uses the signed-in user's id from preferences as the follower; on success the activity
	 * result is set and the follow state is queried again so the button shows the new state, while
	 * a failure is only logged.
	 */
	private void followUser(String opponentId) {
		followManager.followUser(activity, getCurrentUserId(), opponentId, new FollowManager.OnActionPerformedListener() {
			@Override
			public void onActionPerformed(boolean result) {
				if (result) {
					setFollowStateChangeResultOk();
					checkFollowState(opponentId);
				} else {
					LogUtil.logDebug(TAG, "followUser, success: " + false);
				}
			}
		});
	}

	protected String getCurrentUserId() {
		// The id comes from shared preferences under "SERVER_ID"; when it is null,
		// checkFollowState treats the user as signed out.
		return SharedPreferencesManager.getInstance(getActivity()).getString("SERVER_ID");
	}

	public void setFollowStateChangeResultOk() {
		activity.setResult(1502);
	}

	/**
	 * Three cases: no stored current user shows the no-one-follows state, the user's own profile
	 * shows the my-profile state, and anyone else's state is asked from the follow manager
	 * asynchronously.
	 */
	public void checkFollowState(String profileId) {
		String currentUserId = getCurrentUserId();
		if (currentUserId != null) {
			// profileId must be non-null, since equals is called on it.
			if (!profileId.equals(currentUserId)) {
				followManager.checkFollowState(profileId, new FollowManager.OnFollowStateCheckedListener() {
					@Override
					public void onFollowStateChecked(FollowState followState) {
						updateFollowButtonState(followState);
					}
				});
			} else {
				updateFollowButtonState(FollowState.MY_PROFILE);
			}
		} else {

			updateFollowButtonState(FollowState.NO_ONE_FOLLOW);
		}
	}

	public void updateFollowButtonState(FollowState followState) {
		followButton.setState(followState);
	}

	/**
	 * Passes both the profile owner's id and the list type so the list activity knows whose
	 * followers or followings to show.
	 */
	private void startUsersListActivity(int listType) {
		Intent intent = new Intent(activity, UsersListActivity.class);
		intent.putExtra(UsersListActivity.USER_ID_EXTRA_KEY, userID);
		intent.putExtra(UsersListActivity.USER_LIST_TYPE, listType);
		startActivity(intent);
	}
	@Override
	public void onStop()
	{
		// Closing the managers' listeners here pairs with the reload in onStart, so no callbacks
		// reach this fragment while it is stopped.
		super.onStop();
		FollowManager.getInstance(activity).closeListeners(activity);
		ProfileManager.getInstance(activity).closeListeners(activity);
	}

	/**
	 * Replaces the posts counter with the adapter's current total and makes the posts and likes
	 * counters visible, since they can start out hidden.
	 */
	public void onPostListChanged(int totalCount) {

		String textFormat = activity.getResources().getQuantityString(com.mm.dogidentifier.R.plurals.posts_counter_format, totalCount, totalCount);
		updatePostsCounter(buildCounterSpannable(Utils.convertFirstLetterToUpper(textFormat), totalCount));
		showLikeCounter(true);
		showPostCounter(true);
	}

	public void showLikeCounter(boolean isEnabled) {
		likesCountersTextView.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
	}


	public void updatePostsCounter(Spannable counterSpannable) {
		postsCounterTextView.setText(counterSpannable);
	}

	public void showPostCounter(boolean isEnabled) {
		postsCounterTextView.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
	}


	/**
	 * Starts the post details screen with the post id and an author-animation flag; on API 21 and
	 * up the post image in currentView is shared through a scene transition, so currentView must
	 * contain a postImageView.
	 */
	public void openPostDetailsActivity(final Post post, View currentView) {
		Intent intent = new Intent(activity, PostDetailsActivity.class);
		intent.putExtra(PostDetailsActivity.POST_ID_EXTRA_KEY, post.getId());
		intent.putExtra("PostDetailsActivity.AUTHOR_ANIMATION_NEEDED_EXTRA_KEY", true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ImageView imageView = currentView.findViewById(com.mm.dogidentifier.R.id.postImageView);

			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, new Pair<View, String>(imageView, activity.getString(com.mm.dogidentifier.R.string.post_image_transition_name)));
			// Request code 1 matches the post-details case in onActivityResult.
			activity.startActivityForResult(intent, 1, options.toBundle());

		} else {
			activity.startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; canceled or other results are ignored for every
		// request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// post details
				case 1:
					checkPostChanges(data);
					break;
				// create post
				case 11:
					// Code 11 comes from openCreatePostActivity; the list is reloaded so the new
					// post appears, and RESULT_OK is passed up to the host activity.
					postsAdapter.loadPosts();
					Toast.makeText(activity, activity.getString(com.mm.dogidentifier.R.string.message_post_was_created), Toast.LENGTH_SHORT).show();
					activity.setResult(Activity.RESULT_OK);
					break;
				// login
				case 10001:
					// Code 10001 follows a login, after which the follow state may differ, so it
					// is checked again.
					checkFollowState(userID);
					break;
			}
		}
	}

	public void checkPostChanges(Intent data) {
		// Null data is ignored; a status other than REMOVED or UPDATED leaves the list unchanged.
		if (data != null) {
			PostStatus postStatus = (PostStatus) data.getSerializableExtra(PostDetailsActivity.POST_STATUS_EXTRA_KEY);
			if (postStatus.equals(PostStatus.REMOVED)) {
				onPostRemoved();
			} else if (postStatus.equals(PostStatus.UPDATED)) {
				onPostUpdated();
			}
		}
	}

	public void onPostRemoved() {
		// The adapter acts on the post it marked as selected before the details screen opened.
		postsAdapter.removeSelectedPost();
	}

	public void onPostUpdated() {
		postsAdapter.updateSelectedPost();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Create-post and edit-profile proceed only with a network connection; create-post breaks
		// out to the superclass result, while edit-profile returns true even when nothing was
		// opened.
		switch (item.getItemId()) {
			case com.mm.dogidentifier.R.id.createPost:
				if (NetworkUtil.isNetWorkAvailable(activity)) {
					openCreatePostActivity();
				}
				break;
			case com.mm.dogidentifier.R.id.editProfile:
				if (NetworkUtil.isNetWorkAvailable(activity)) {
					startEditProfileActivity();
				}
				return true;
			case com.mm.dogidentifier.R.id.signOut:
				startActivity(new Intent(activity, LogoutActivity.class));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void startEditProfileActivity() {
		Intent intent = new Intent(activity, EditProfileActivity.class);
		startActivity(intent);
	}

	public void openCreatePostActivity() {
		Intent intent = new Intent(activity, CreatePostActivity.class);
		// Started from the fragment so the result with code 11 arrives at this fragment's
		// onActivityResult.
		startActivityForResult(intent, 11);
	}


	/**
	 * Supplies the two pages, the user's posts and followed posts; as a state pager adapter it may
	 * destroy off-screen page fragments and recreate them from saved state.
	 */
	private class TabsAdapter extends FragmentStatePagerAdapter {

		private final static int TAB_COUNT = 2;

		/**
		 * Inflates a tab view holding a centred title from getPageTitle; its icon is set
		 * afterwards by SetOnSelectView or SetUnSelectView.
		 */
		public View getCustomView(Context context, int position) {
			int layoutRes = com.mm.dogidentifier.R.layout.custom_tab_view;
			View view = LayoutInflater.from(context).inflate(layoutRes, null);

			TextView textView = view.findViewById(com.mm.dogidentifier.R.id.textView);
			ImageView imageView = view.findViewById(com.mm.dogidentifier.R.id.imageView);
			textView.setGravity(Gravity.CENTER);
			textView.setText(getPageTitle(position));

			return view;
		}

		public TabsAdapter(FragmentManager fm) {
			super(fm);
		}

		public void SetOnSelectView(TabLayout tabLayout, int selectedPosition) {

			// Requires the custom view to be set on the tab beforehand, since getCustomView
			// returns it for the lookups below.
			View selectedTabView = tabLayout.getTabAt(selectedPosition).getCustomView();
			TextView tv = selectedTabView.findViewById(com.mm.dogidentifier.R.id.textView);
			tv.setTextColor(getResources().getColor(com.mm.dogidentifier.R.color.themeColorNew));
			ImageView imageView = selectedTabView.findViewById(com.mm.dogidentifier.R.id.imageView);
			if (selectedPosition == 0) {
				imageView.setBackground(activity.getDrawable(com.mm.dogidentifier.R.drawable.my_posts_tab_icon));
			} else {
				imageView.setBackground(activity.getDrawable(com.mm.dogidentifier.R.drawable.followed_posts_tab_icon));
			}
		}

		public void SetUnSelectView(TabLayout tabLayout, int selectedPosition) {

			View selectedTabView = tabLayout.getTabAt(selectedPosition).getCustomView();
			TextView tv = selectedTabView.findViewById(com.mm.dogidentifier.R.id.textView);
			tv.setTextColor(getResources().getColor(com.mm.dogidentifier.R.color.primary_dark_text));
			ImageView imageView = selectedTabView.findViewById(com.mm.dogidentifier.R.id.imageView);
			if (selectedPosition == 0) {
				imageView.setBackground(activity.getDrawable(com.mm.dogidentifier.R.drawable.my_posts_tab_icon_inactive));
			} else {
				imageView.setBackground(activity.getDrawable(com.mm.dogidentifier.R.drawable.followed_posts_tab_icon_inactive));
			}
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.

			if (position == 0) {
				// The first page receives the profile owner's id under "MyPostFragmentKey"; the
				// second page is created without arguments.
				UserPostsFragment myPostsFragment = new UserPostsFragment();
				Bundle args = new Bundle();
				args.putString("MyPostFragmentKey", userID);
				myPostsFragment.setArguments(args);

				return myPostsFragment;
			} else {
				return new FollowdPostsFragment();
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions beyond 1 get a null title; with a count of 2 only 0 and 1 are requested.
			switch (position) {
				case 0:
					return getString(com.mm.dogidentifier.R.string.my_post);
				case 1:
					return getString(com.mm.dogidentifier.R.string.followed_post);
			}
			return null;
		}

		@Override
		public int getCount() {
			return TAB_COUNT;
		}
	}
}
