/*
 * Shows the top three classifier matches for a captured image. onCreateView reads the "labels" and
 * "uri" arguments, and splitResultLabels parses lines two to four into label and value pairs and
 * starts ImageSearchTask. That task lists the bundled asset images for each breed on a worker
 * thread. In onPostExecute it either shows a not-a-dog dialog or fills the main card and a
 * two-column grid with the other two matches, and it records a History row in both cases. The
 * label, value and image-list fields set by the parser and the task are read later by the click
 * handlers. The "not sure" text leads to a community post, going through login first when there is
 * no authorized profile.
 */
package com.mm.dogidentifier.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.adapters.BestMatchesAdapter;
import com.mm.dogidentifier.feed.enums.ProfileStatus;
import com.mm.dogidentifier.feed.views.LoginUserActivity;
import com.mm.dogidentifier.feed.main.post.createPost.CreatePostActivity;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.interfaces.ItemClickListener;
import com.mm.dogidentifier.interfaces.database.entities.Favourite;
import com.mm.dogidentifier.interfaces.database.entities.History;
import com.mm.dogidentifier.managers.AdsManager;
import com.mm.dogidentifier.repositories.FavouriteRepository;
import com.mm.dogidentifier.repositories.HistoryRepository;
import com.mm.dogidentifier.ui.MainActivity;
import com.mm.dogidentifier.ui.ResultDescriptionActivity;
import com.mm.dogidentifier.utils.BitmapHelper;
import com.mm.dogidentifier.utils.ParcelableClassifierRecognition;
import com.mm.dogidentifier.utils.ParcelableResult;
import com.mm.dogidentifier.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BestMatchesFragment extends Fragment implements ItemClickListener {

    private static final String TAG = "BestMatchesFragment";

    /**
     * Intent extra set to true when checkAuthorization sends the user to LoginUserActivity.
     */
    public static final String IS_FROM_RESULT_FRAGMENT = "isFromBestMachesFragment";
    public static final String IMAGE_URI_FRAGMENT = "IMAGE_URI_FRAGMENT";

    View view;
    ImageView imageViewForCapturedImage;
    TextView mainCardLabelTextView, notSureTextView;
    ImageView imageViewOfMainCard, addToFavouriteImageView;
    ImageView backButton;
    Dialog dialog;
    FrameLayout adView;
    ConstraintLayout mainCardView, blurLayout;
    TextView textViewMightAlsoBe;
    RecyclerView recyclerView;
    BestMatchesAdapter adapter;
    /**
     * Raw classifier output from the "labels" argument: newline-separated, with lines two to four
     * parsed as label:value pairs by splitResultLabels.
     */
    String labels;
    TextView mainCardPercentageTextView;
    /**
     * Top match parsed from the second line; for a dog result onPostExecute later rewrites it with
     * its first letter upper-cased.
     */
    String firstLabel;
    String firstValue;
    List<com.mm.dogidentifier.interfaces.database.entities.Result> listOfRemainingResults;
    /**
     * Asset file names under images/<Label> for each of the three matches, filled by
     * ImageSearchTask.doInBackground and passed on to ResultDescriptionActivity, Favourite and
     * History.
     */
    ArrayList<String> firstImagesList;
    ArrayList<String> secondImagesList;
    ArrayList<String> thirdImagesList;
    /**
     * Asset path of the main card picture, set in firstCardSetup only when the first match has
     * images, and saved with a Favourite.
     */
    String firstImageLink;
    FavouriteRepository favouriteRepository;
    HistoryRepository historyRepository;
    ScrollView scrollView;

    /**
     * Raw lines one to four of labels; only lines two to four are split into label and value.
     */
    String line1 = "", line2 = "", line3 = "", line4 = "";
    String secondLabel, secondValue, thirdLabel, thirdValue, uri;
    MainActivity mainActivity;


    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    List<ParcelableClassifierRecognition> resultList = new ArrayList<>();
    List<Object> resultsListForAdapter;
    Context context;
    Activity activity;
    PreferenceManager preferenceManager;


    public BestMatchesFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the host Activity for dialogs and intents; onCreateView needs it already set because
     * it builds a Dialog from it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity)
            activity = (Activity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_best_matches, container, false);
        preferenceManager = PreferenceManager.getInstance(App.getInstance());
        // An interstitial is requested each time the view is created, and a banner is loaded into
        // adView further down.
        AdsManager.getInstance().showInterstitial(getActivity());
        listOfRemainingResults = new ArrayList<>();
        labels = "";
        blurLayout = view.findViewById(R.id.blur_layout);
        adView = view.findViewById(R.id.adViewBestMatch);
        dialog = new Dialog(activity);
        mainActivity = new MainActivity();
        scrollView = view.findViewById(R.id.bestMatchesScrollView);
        // The listener stays registered, so each global layout pass scrolls back to the top,
        // including the pass after the results grid is filled.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> scrollView.fullScroll(View.FOCUS_UP));
        mainCardView = view.findViewById(R.id.mainCardConstraintLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // context is assigned before splitResultLabels, which can show an AlertDialog built from
        // it; showErrorDialogMessage also needs the scrollView set above.
        context = getContext();

        historyRepository = new HistoryRepository(App.getInstance());
        favouriteRepository = new FavouriteRepository(App.getInstance());

        // Parsing starts the background image search, but its onPostExecute runs on the main
        // thread only after this method returns, so the views looked up below are ready by then.
        if (getArguments() != null) {
            labels = getArguments().getString("labels");
            uri = getArguments().getString("uri");
            if (labels != null) {
                splitResultLabels();
            }
        }

        imageViewForCapturedImage = view.findViewById(R.id.imageView_for_captured_img);
        // The main picture comes from the shared BitmapHelper bitmap, not from uri; uri only goes
        // into the History row.
        imageViewForCapturedImage.setImageBitmap(BitmapHelper.getInstance().getBitmap());

        imageViewOfMainCard = view.findViewById(R.id.imageView_main_Card);
        mainCardLabelTextView = view.findViewById(R.id.textView_results_favouiteTitle);
        mainCardPercentageTextView = view.findViewById(R.id.textView_results_favouritePercentage);
        backButton = view.findViewById(R.id.imageButton_results_backButton);
        addToFavouriteImageView = view.findViewById(R.id.imageButton_results_favourite);
        textViewMightAlsoBe = view.findViewById(R.id.textViewMightAlsoBe);
        notSureTextView = view.findViewById(R.id.ask_About_Dog_TextView);

        // Opens the description of the top match with the image list from ImageSearchTask; until
        // that task finishes the list field is still null.
        mainCardView.setOnClickListener(view -> {
            Intent descriptionIntent = new Intent(activity, ResultDescriptionActivity.class);
            descriptionIntent.putExtra("parcelableResult", new ParcelableResult(firstLabel, "", firstValue, firstImagesList));
            startActivity(descriptionIntent);
        });

        backButton.setOnClickListener(view -> getActivity().finish());

        // Each tap inserts a Favourite for the first match and turns the icon brown;
        // firstCardSetup picks the starting icon from the repository.
        addToFavouriteImageView.setOnClickListener(view -> {
            favouriteRepository.insert(new Favourite(firstLabel, firstValue, firstImageLink, firstImagesList));
            addToFavouriteImageView.setImageResource(R.drawable.favourite_icon_brown);
            Toast.makeText(context, context.getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
        });

        AdsManager.getInstance().loadBanner(getActivity(), adView);

        // Initialises the Facebook SDK with the application context before any share dialog is
        // built in showShareOnSocialMediaDialog.
        FacebookSdk.sdkInitialize(App.getInstance());

        notSureTextView.setOnClickListener((View v) -> {
            showDialog();
        });
        return view;
    }

    /**
     * Non-cancellable prompt: Yes goes on to openCreatePostActivityWithImage, No only dismisses
     * and shows a feedback toast.
     */
    private void showDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.seek_community_help));
        alertDialog.setCancelable(false);
        alertDialog.setMessage(context.getString(R.string.seek_community_help_message));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), (dialogInterface, i) -> {
            alertDialog.dismiss();
            openCreatePostActivityWithImage();
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), (dialogInterface, i) -> {
            alertDialog.dismiss();
            Toast.makeText(context, context.getString(R.string.feedback_greeting), Toast.LENGTH_SHORT).show();
        });

        alertDialog.show();
    }

    /**
     * Acts only when checkAuthorization returns true: it stores the flag and the top label in
     * preferences for CreatePostActivity, then finishes the host activity.
     */
    private void openCreatePostActivityWithImage() {
        if (checkAuthorization()) {
            preferenceManager.put(PreferenceManager.Key.IS_IMAGE_FROM_RESULT_FRAGMENT, true);
            preferenceManager.put(PreferenceManager.Key.DETECTED_LABEL, firstLabel);
            startActivity(new Intent(activity, CreatePostActivity.class));
            finishActivity();

        }
    }

    /**
     * Returns false for NOT_AUTHORIZED or NO_PROFILE, after storing the same two preferences and
     * opening LoginUserActivity with IS_FROM_RESULT_FRAGMENT; any other status returns true and
     * starts nothing.
     */
    public boolean checkAuthorization() {
        ProfileStatus profileStatus = ProfileManager.getInstance(App.getInstance()).checkProfile();
        if (profileStatus.equals(ProfileStatus.NOT_AUTHORIZED) || profileStatus.equals(ProfileStatus.NO_PROFILE)) {
            preferenceManager.put(PreferenceManager.Key.IS_IMAGE_FROM_RESULT_FRAGMENT, true);
            preferenceManager.put(PreferenceManager.Key.DETECTED_LABEL, firstLabel);
            Intent intent = new Intent(activity, LoginUserActivity.class);
            intent.putExtra(IS_FROM_RESULT_FRAGMENT, true);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Grid click: position 0 opens the second match and any other position opens the third, the
     * order in which setupResultListView adds them.
     */
    @Override
    public void onClick(View view, int position, boolean isLongClick) {
        Intent descriptionIntent = new Intent(activity, ResultDescriptionActivity.class);
        if (position == 0) {
            descriptionIntent.putExtra("parcelableResult", new ParcelableResult(secondLabel, "", secondValue, secondImagesList));
        } else {
            descriptionIntent.putExtra("parcelableResult", new ParcelableResult(thirdLabel, "", thirdValue, thirdImagesList));
        }
        startActivity(descriptionIntent);
    }

    /**
     * Skips the call when the fragment has no activity or the activity is already finishing.
     */
    public void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Fills the main card after ImageSearchTask has listed the first match's images, using
     * firstLabel before onPostExecute re-cases it.
     */
    private void firstCardSetup() {

        if (favouriteRepository.getFavourite(firstLabel)) {
            addToFavouriteImageView.setImageResource(R.drawable.favourite_icon_brown);
        } else {
            addToFavouriteImageView.setImageResource(R.drawable.favourite_icon_grey);
        }

        firstLabel.replace("-", "_").replace(" ", "_").toLowerCase();

        if (firstImagesList.size() > 0) {
            firstImageLink = "file:///android_asset/images/" + Utils.toUpperCaseFirstLetter(firstLabel) + "/" + firstImagesList.get(0);
            Glide.with(App.getInstance())
                    .load(firstImageLink)
                    .apply(new RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).centerCrop().fitCenter())
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still applies the error drawable
                        // or sets the loaded image itself.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(imageViewOfMainCard);
        }

        mainCardLabelTextView.setText(firstLabel);
        // Normalise Arabic and comma decimal separators before parsing
        int percentage = (int) (Float.valueOf((Utils.replaceNonstandardDigits(firstValue)).replace("\u066b", ".").replace(",", ".")) * 100);
        // The score is a 0 to 1 fraction: "0,876" becomes 0.876, times 100 is 87.6, and the int
        // cast truncates it to 87 before the percent_match text is appended.
        mainCardPercentageTextView.setText(percentage + context.getString(R.string.percent_match));
    }

    /**
     * Expects at least four lines, each after the first shaped as "label:value"; fewer lines show
     * the error dialog. A line with no colon throws ArrayIndexOutOfBoundsException below.
     */
    private void splitResultLabels() {

        if (labels == null || labels.isEmpty()) {
            showErrorDialogMessage();
        } else {
            // Example: lines "header", "Beagle:0.81", "Pug:0.10", "Boxer:0.05" give firstLabel
            // Beagle and firstValue 0.81, then Pug and Boxer; lines after the fourth are ignored.
            String[] lines = labels.split("\\n");
            if (lines.length > 3) {
                line1 = lines[0];
                line2 = lines[1];
                line3 = lines[2];
                line4 = lines[3];
            } else {
                showErrorDialogMessage();
                return;
            }

            // Only the parts before and after the first colon are kept; anything after a second
            // colon is dropped.
            String[] splitLine2 = line2.split(":");
            firstLabel = splitLine2[0];
            firstValue = splitLine2[1];

            String[] splitLine3 = line3.split(":");
            secondLabel = splitLine3[0];
            secondValue = splitLine3[1];

            String[] splitLine4 = line4.split(":");
            thirdLabel = splitLine4[0];
            thirdValue = splitLine4[1];

            // All three labels and values are set before the task starts, since doInBackground and
            // onPostExecute read them.
            new ImageSearchTask().execute();
        }
    }

    /**
     * Hides the results and, on OK, starts a fresh MainActivity and finishes the host, so no empty
     * results screen is left behind.
     */
    private void showErrorDialogMessage() {
        scrollView.setVisibility(View.INVISIBLE);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.error));
        alertDialog.setCancelable(false);
        alertDialog.setMessage(context.getString(R.string.error_message));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.ok), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();

        });
        alertDialog.show();
    }

    /**
     * Lists the bundled asset images for the three matches on the AsyncTask worker, then builds
     * the result UI in onPostExecute on the main thread.
     */
    public class ImageSearchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            AssetManager mngr = context.getAssets();
            String[] firstImages = new String[0];
            String[] secondImages = new String[0];
            String[] thirdImages = new String[0];
            try {
                // If any label is null, all three arrays stay empty; if an IOException hits a
                // later list call, the earlier arrays keep their entries and the rest stay empty.
                if (firstLabel != null && secondLabel != null && thirdLabel != null) {
                    firstImages = mngr.list("images/" + Utils.toUpperCaseFirstLetter(firstLabel));
                    secondImages = mngr.list("images/" + Utils.toUpperCaseFirstLetter(secondLabel));
                    thirdImages = mngr.list("images/" + Utils.toUpperCaseFirstLetter(thirdLabel));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // get the list of bundled images of each matched breed
            firstImagesList = new ArrayList<>(Arrays.asList(firstImages));
            secondImagesList = new ArrayList<>(Arrays.asList(secondImages));
            thirdImagesList = new ArrayList<>(Arrays.asList(thirdImages));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (labels.equals("")) {
                showErrorDialogMessage();
            } else {
                if (firstLabel.contains("Not a dog")) { // If the image is not a dog, the firstLabel will contain this text.
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(context.getString(R.string.not_a_dog));
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(context.getString(R.string.not_a_dog_message));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.ok), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        activity.startActivity(new Intent(getActivity(), MainActivity.class));
                        activity.finish();

                    });
                    // The not-a-dog branch hides the main card and its heading and never builds
                    // the grid.
                    mainCardView.setVisibility(View.INVISIBLE);
                    textViewMightAlsoBe.setVisibility(View.INVISIBLE);
                    alertDialog.show();
                } else {
                    // Both setup calls run before the labels are re-cased, so the card text, asset
                    // path and grid items use the parsed spelling, while later clicks and the
                    // History row get the upper-cased one.
                    setupResultListView();
                    firstCardSetup();
                    secondLabel = Utils.convertFirstLetterToUpper(secondLabel);
                    firstLabel = Utils.convertFirstLetterToUpper(firstLabel);
                    thirdLabel = Utils.convertFirstLetterToUpper(thirdLabel);
                }

                // History is filled even if the result is not a dog
                historyRepository.insert(new History(firstLabel, firstValue, uri, firstImagesList));
            }
        }

        /**
         * Adds the second and third matches only when both labels are non-empty, copies them into
         * the adapter's list and replaces the vertical layout manager from onCreateView with a
         * two-column grid.
         */
        private void setupResultListView() {

            // add remaining two objects in a list
            if (!secondLabel.isEmpty() && !thirdLabel.isEmpty()) {
                listOfRemainingResults.add(new com.mm.dogidentifier.interfaces.database.entities.Result("", secondLabel, secondValue, "", secondImagesList));
                listOfRemainingResults.add(new com.mm.dogidentifier.interfaces.database.entities.Result("", thirdLabel, thirdValue, "", thirdImagesList));

            }
            resultsListForAdapter = new ArrayList<>(listOfRemainingResults);

            // The adapter gets the favourite repository and reports item clicks back to onClick
            // through setOnItemClickListener.
            adapter = new BestMatchesAdapter(favouriteRepository, context, resultsListForAdapter);
            adapter.setOnItemClickListener(BestMatchesFragment.this);
            recyclerView.setAdapter(adapter);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);

        }
    }

    /**
     * Builds a titleless, non-cancellable dialog in which only the Facebook button shares; the
     * other two show a toast and the close button dismisses it.
     */
    public void showShareOnSocialMediaDialog() {
        Dialog shareDialog = new Dialog(activity);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.fragment_share_post_dialog);
        shareDialog.setCancelable(false);
        ImageButton twitterShareButton = shareDialog.findViewById(R.id.twitterShareButton);
        ImageButton faceBookShareButton = shareDialog.findViewById(R.id.faceBookShareButton);
        ImageButton googlePlusShareButton = shareDialog.findViewById(R.id.googlePlusShareButton);
        ImageButton closeShareDialogButton = shareDialog.findViewById(R.id.closeDialogButton);

        // Shares the BitmapHelper bitmap, captioned with firstLabel and tagged with a fixed
        // hashtag, through a ShareDialog bound to this fragment.
        faceBookShareButton.setOnClickListener(view -> {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(BitmapHelper.getInstance().getBitmap())
                    .setCaption(firstLabel)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .setShareHashtag(new ShareHashtag.Builder()
                            .setHashtag("#DogBook")
                            .build())
                    .build();

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://dogapp.example/postId/12"))
                    .build();

            ShareDialog facebookShareDialog = new ShareDialog(this);
            facebookShareDialog.show(content);
        });

        googlePlusShareButton.setOnClickListener(view -> Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show());
        twitterShareButton.setOnClickListener(view -> Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show());
        closeShareDialogButton.setOnClickListener(view -> {
            if (shareDialog.isShowing())
                shareDialog.dismiss();
        });
        shareDialog.show();
    }
}
