/*
 * Shows the posts of one user, whose id comes from the fragment arguments, in a list fed by
 * PostsByUserAdapter. Once the view exists, the adapter is created, given callbacks and asked to
 * load. Its callbacks swap the progress bar for either the list or an empty-state layout, and
 * route taps to post details, post followers or a bottom sheet of actions. From that sheet,
 * sharing loads the post image with Glide, stores it in MediaStore and sends it through a chooser.
 * A complaint goes to PostManager after a confirmation dialog, and then the list is reloaded.
 */
package com.mm.dogidentifier.feed.main.userProfile.userPosts;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.adapters.PostsByUserAdapter;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.feed.main.postFollowers.PostFollwersActivity;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.views.customViews.CustomLinearLayout;
import com.mm.dogidentifier.retrofit.models.Post;

import java.io.ByteArrayOutputStream;

public class UserPostsFragment extends Fragment {
    public static final String TAG = "MyPostFragmentKey";
    /**
     * Argument key for the user id; it holds the same string as TAG.
     */
    public static final String USER_ID_EXTRA_KEY = "MyPostFragmentKey";
    String userId;

    RecyclerView recyclerView;
    PostsByUserAdapter adapter;
    LinearLayout noPostYetLayout;
    ProgressBar postProgressbar;
    PostManager postManager;
    Activity activity;

    View view;
    RecyclerView dogRecyclerView;

    /**
     * Built once per created view and reused: each opening of the action sheet replaces its
     * content, and the share and complaint handlers dismiss it.
     */
    BottomSheetDialog listBottomSheetDialog;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field so that showBottomSheetDialog can look up the parent view
        // for the sheet layout.
        view = inflater.inflate(R.layout.fragment_user_posts, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        recyclerView = view.findViewById(R.id.recycler_view);
        dogRecyclerView = view.findViewById(R.id.dogsRecyclerView);
        postManager = PostManager.getInstance(activity);
        noPostYetLayout = view.findViewById(R.id.noPostYetLayout);
        postProgressbar = view.findViewById(R.id.postProgressbar);
        listBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.AppBottomSheetDialogTheme);


        // Without arguments, or with a null or empty id, nothing below runs: no adapter is
        // created, no posts load and the views keep their layout state.
        if (getArguments() != null) {
            userId = getArguments().getString(USER_ID_EXTRA_KEY);
        }

        if (userId != null && !userId.isEmpty()) {

            adapter = new PostsByUserAdapter(getActivity(), userId);
            adapter.setCallBack(new PostsByUserAdapter.CallBack() {
                @Override
                public void onItemClick(Post post, View postView) {
                    openPostDetailsActivity(post, postView);
                }

                @Override
                public void onPostsListChanged(int size) {
                    // Any finished load hides the progress bar; a size of 0 shows the empty-state
                    // layout instead of the list, and any positive size shows the list.
                    postProgressbar.setVisibility(View.INVISIBLE);
                    if (size > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noPostYetLayout.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerView.setVisibility(View.INVISIBLE);
                        noPostYetLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPostLoadingCanceled() {
                    // A canceled load ends like an empty one, with the empty-state layout shown in
                    // place of the list.
                    postProgressbar.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    noPostYetLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFollowButtonClick(String postId, TextView followStatusTextView, CustomLinearLayout followButton) {
                }

                @Override
                public void onShareClick(Post post, View postView) {
                    showBottomSheetDialog(post);
                }

                @Override
                public void onFollowersCountClick(String postId) {
                    // The post id travels under the literal key "postId", so the followers screen
                    // has to read it under that same name.
                    Intent intent = new Intent(activity, PostFollwersActivity.class);
                    intent.putExtra("postId", postId);
                    activity.startActivity(intent);
                }
            });
            // Change animations are then turned off on the item animator, which is cast to
            // SimpleItemAnimator, so rows updated in place are redrawn without a cross-fade.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setAdapter(adapter);
            // Loading starts only after the adapter and its callbacks are in place, because
            // results come back through onPostsListChanged or onPostLoadingCanceled.
            adapter.loadPosts();
        }
    }

    /**
     * No link is built here: the post's image, taken from getImageTitle, is fetched as a Bitmap
     * with Glide and, once ready, handed to shareDeepLink, while a failed load shows a short error
     * toast instead.
     */
    private void createDynamicLink(final Post post) {
        Log.d(TAG, "createDynamicLink: ******************************");
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // submit() starts the load without a view target, so the listener is the
                        // only place the result is used; both callbacks return false, so Glide
                        // still goes on to notify its own target.
                        Glide.with(getActivity())
                                .asBitmap()
                                .load(post.getImageTitle())
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        Log.d(TAG, "onLoadFailed: ******************");
                                        // The toast is posted to the UI thread so it shows there,
                                        // whichever thread runs the listener.
                                        activity.runOnUiThread(() -> Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show());
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        Log.d(TAG, "onResourceReady: **********************");

                                        shareDeepLink(post, bitmap);
                                        return false;
                                    }
                                })
                                .submit();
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
     * Each call inserts a new image, titled "Share", into the shared MediaStore images and returns
     * its content URI, or null when the media store refuses it (the post is then shared without
     * its picture).
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Share", null);
        return path != null ? Uri.parse(path) : null;
    }

    private void shareDeepLink(final Post post, Bitmap bitmap) {

        // The bitmap is stored as a new MediaStore image to get a content URI the receiving app
        // can open; if that returns null, the stream extra is null and only the texts are shared.
        Uri bitmapUri = getImageUri(getContext(), bitmap);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Post Title:" + post.getTitle() + "\ndescription: " + post.getDescription());
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\nYou can also checkout my post on Spider Identifier \n" + "https://play.google.com/store/apps/details?id=com.mm.spiders.identification");

        // Lets the app picked in the chooser read the image's content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Opens the details screen for the post with request code 1; on Lollipop and later, the post's
     * image view, which postView must contain under postImageView, is shared into the new screen
     * with the transition name from resources.
     */
    public void openPostDetailsActivity(Post post, View postView) {
        Intent intent = new Intent(activity, PostDetailsActivity.class);
        // The animation key is a literal string, so PostDetailsActivity must read exactly this string.
        intent.putExtra(PostDetailsActivity.POST_ID_EXTRA_KEY, post.getId());
        intent.putExtra("PostDetailsActivity.AUTHOR_ANIMATION_NEEDED_EXTRA_KEY", true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View imageView = postView.findViewById(R.id.postImageView);
            startActivityForResult(intent, 1,
                    ActivityOptions.makeSceneTransitionAnimation(activity, new Pair<View, String>(imageView, getString(R.string.post_image_transition_name)))
                            .toBundle());
        } else {
            startActivityForResult(intent, 1);
        }
    }

    private void showBottomSheetDialog(final Post post) {
        // The sheet root takes its layout params from the addImageLayoutBottomSheet view in this
        // fragment's layout but is not attached there; the dialog takes it as its content below.
        View bottomSheetLayout = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_bottom_sheet_home, view.findViewById(R.id.addImageLayoutBottomSheet),
                        false);

        // The sheet's own background is made transparent, by zero alpha on its drawable before
        // Lollipop and by a transparent color from then on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bottomSheetLayout.getBackground().setAlpha(0);
        } else {
            bottomSheetLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        }

        bottomSheetLayout.findViewById(R.id.ll_share).setOnClickListener(view -> {
            // The image load is asynchronous, so the sheet closes at once and the share chooser,
            // or an error toast, appears later.
            createDynamicLink(post);
            listBottomSheetDialog.dismiss();
        });

        // The complaint path leaves the sheet open; addComplain closes it only after the user
        // confirms.
        bottomSheetLayout.findViewById(R.id.ll_complain).setOnClickListener(view -> openComplainDialog(post));
        listBottomSheetDialog.setContentView(bottomSheetLayout);
        listBottomSheetDialog.show();
    }


    private void openComplainDialog(final Post post) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.add_complain)
                .setMessage(R.string.complain_text)
                .setNegativeButton(R.string.button_title_cancel, null)
                .setPositiveButton(R.string.add_complain, (dialog, which) -> addComplain(post));
        // Cancel only closes the alert, while the positive button files the complaint for this
        // post.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void addComplain(Post post) {
        // After the post goes to PostManager, the adapter reloads its list, and that reload ends
        // in onPostsListChanged or onPostLoadingCanceled updating the screen.
        postManager.addComplain(post);
        adapter.loadPosts();
        Toast.makeText(activity, "Complaint Sent", Toast.LENGTH_SHORT).show();
        listBottomSheetDialog.dismiss();
    }
}
