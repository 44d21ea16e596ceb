/*
 * Hosts the app's main screen, which has a navigation drawer of links, a toolbar of icon buttons
 * and a bottom navigation bar that swaps fragments into a single container. onCreate applies the
 * saved language before inflating the layout. It then connects each drawer and toolbar click to an
 * analytics event followed by an activity launch, a dialog or a store link, and picks which
 * startup dialogs to show from flags in PreferenceManager and the "no_ads" flag in
 * SharedPreferencesManager. Purchase taps go to MakePurchaseViewModel, and the follow-posts and
 * profile screens first pass through checkAuthorization, which sends unauthorized users to login.
 * onActivityResult hands the results it recognises to whichever fragment currently fills the
 * container.
 */
package com.mm.dogidentifier.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.billing.MakePurchaseViewModel;
import com.mm.dogidentifier.databinding.InAppDialogLayoutBinding;
import com.mm.dogidentifier.events.LocationPermissionEvent;
import com.mm.dogidentifier.feed.enums.ProfileStatus;
import com.mm.dogidentifier.feed.main.followPosts.FollowingPostsActivity;
import com.mm.dogidentifier.feed.main.search.SearchActivity;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.views.LoginUserActivity;
import com.mm.dogidentifier.feed.views.NewsFeedFragment;
import com.mm.dogidentifier.feed.views.ProfileFragment;
import com.mm.dogidentifier.managers.AdsManager;
import com.mm.dogidentifier.managers.AnalyticsManager;
import com.mm.dogidentifier.ui.fragments.LocationFragment;
import com.mm.dogidentifier.ui.fragments.ObservationsFragment;
import com.mm.dogidentifier.ui.fragments.ScanFragment;

import de.cketti.mailto.EmailIntentBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own bottom-bar listener, so every tab selection arrives in
 * onNavigationItemSelected; the connection-failure callback has an empty body.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, GoogleApiClient.OnConnectionFailedListener {
    private MakePurchaseViewModel makePurchaseViewModel;
    private static final String TAG = "MainActivity";
    ImageButton homeButton;
    BottomNavigationView bottomNavigationView;
    /**
     * Static so other classes can swap the container through MainActivity.fragmentManager; it
     * stays null until onCreate assigns it, which is why openProfileFragment and
     * replaceFeedFragment check for null first.
     */
    public static FragmentManager fragmentManager;
    DrawerLayout drawerLayout;
    ConstraintLayout premium, settings, rateUs, moreApps, share, terms, about;
    ImageView ivMenu, ivSearch, ivFollow, ivNoAds;
    ProfileManager profileManager;
    public static final String graphFileUrl = "https://models.example/DogsMLmodel/Dog_Training_Data_inception_graph.lite.gz";

    NavigationView navigationView;
    private ConsentInformation consentInformation;
    private ConsentForm form;
    /**
     * Becomes true only when the user confirms the exit dialog; the consent form listener reads it
     * so that a form which finishes loading after that point is not shown.
     */
    private boolean isAppInBackground = false;
    private android.app.AlertDialog exitDialog;
    PreferenceManager preferenceManager;

    private Uri cameraUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the inflated layout takes its strings and layout direction
        // from the saved language rather than the device default.
        loadLocale();
        setContentView(R.layout.activity_main);
        Log.e(TAG, "onCreate: ");
        profileManager = ProfileManager.getInstance(this);
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        premium = navigationView.findViewById(R.id.premium);
        settings = navigationView.findViewById(R.id.settings);
        rateUs = navigationView.findViewById(R.id.rateUs);
        moreApps = navigationView.findViewById(R.id.moreApps);
        share = navigationView.findViewById(R.id.share);
        terms = navigationView.findViewById(R.id.terms);
        about = navigationView.findViewById(R.id.about);
        prepareExitDialog();
        homeButton = findViewById(R.id.home_button);
        consentInformation = ConsentInformation.getInstance(this);
        preferenceManager = PreferenceManager.getInstance(this);
        // The scan fragment counter is reset to zero each time this activity is created.
        preferenceManager.put(PreferenceManager.Key.SCAN_FRAGMENT_COUNT, 0);
        fragmentManager = getSupportFragmentManager();
        bottomNavigationView = findViewById(R.id.bottomNavigationView_main_fragmentSwitcher);
        // Clearing first leaves the bar holding only the items from bottom_navigation_menu,
        // whatever menu the layout itself declared.
        bottomNavigationView.getMenu().clear();
        bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        ivMenu = findViewById(R.id.menu);
        ivSearch = findViewById(R.id.ivSearch);
        ivFollow = findViewById(R.id.ivFollowingPost);
        ivNoAds = findViewById(R.id.inapp);

        MakePurchaseViewModel.MakePurchaseViewModelFactory factory = new MakePurchaseViewModel.MakePurchaseViewModelFactory(
                ((App) getApplication()).appContainer.repository
        );
        makePurchaseViewModel = new ViewModelProvider(this, factory).get(MakePurchaseViewModel.class);
        // Shrink every bottom navigation icon except the middle one
        BottomNavigationMenuView bottom = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            View image = bottom.getChildAt(i).findViewById(com.google.android.material.R.id.icon);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The item at index 2 keeps the icon size from its layout, and every other icon is set
            // to 20dp converted to pixels. For example, at a density of 2.625 that is 52.5, which
            // the int cast truncates to 52px.
            if (i != 2) {
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
            }
            image.setLayoutParams(params);
        }
        // The news feed fills the container at startup, before any tab has been tapped.
        replaceFeedFragment();
        prepareExitDialog();

        // The what's-new dialog shows only while WHATS_NEW_APPEARED is false. The flag is written
        // before the dialog appears, so it will not return even if the app closes with it open.
        // Users without no_ads see the purchase offer after tapping got it on that first launch,
        // and straight away on later launches.
        if (!preferenceManager.getBoolean(PreferenceManager.Key.WHATS_NEW_APPEARED, false)) {
            preferenceManager.put(PreferenceManager.Key.WHATS_NEW_APPEARED, true);
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
            dialog.setCancelable(false);
            dialog.setTitle(getString(R.string.whats_new));
            dialog.setMessage(getString(R.string.whats_new_message));
            dialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, getString(R.string.got_it), (dialogInterface, i) -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!SharedPreferencesManager.getInstance(this).getBoolean("no_ads")) {
                    showInAppPurchaseDialog();
                }
            });
            dialog.show();

        } else if (!SharedPreferencesManager.getInstance(this).getBoolean("no_ads")) {
            showInAppPurchaseDialog();
        }
        // Set to false here and back to true in onDestroy, so the flag reads false only while this
        // activity instance is alive.
        preferenceManager.put(PreferenceManager.Key.IS_FEED_FRAGMENT_FIRST_APPEARANCE, false);
        // Until the rate flow is marked done, showRateDialog is called on each creation, but it
        // only shows anything when its counter reads exactly 4.
        if (!preferenceManager.getBoolean(PreferenceManager.Key.IS_RATE_US_PROCESS_DONE, false)) {
            showRateDialog();
        }
        ivMenu.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("nav_drawer_opened", "nav_drawer_btn_clicked");
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // Behaves the same as the toolbar no-ads icon below: users without no_ads get the offer,
        // and those who have it get a toast instead.
        premium.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("premium_screen_opened", "nav_premium_btn_clicked");
            if (!SharedPreferencesManager.getInstance(this).getBoolean("no_ads")) {
                showInAppPurchaseDialog();
            } else {
                Toast.makeText(MainActivity.this, getString(R.string.premium_message), Toast.LENGTH_SHORT).show();
            }
        });

        settings.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("settings_screen_opened", "nav_setting_btn_clicked");
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
        });

        rateUs.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("rateUs_link_opened", "nav_rateUs_btn_clicked");
            Toast.makeText(MainActivity.this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
            rateUs();
        });

        moreApps.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("moreApps_link_opened", "nav_moreApps_btn_clicked");
            Toast.makeText(MainActivity.this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
            moreApps();
        });

        share.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("shareApp_link_opened", "nav_share_btn_clicked");
            Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
            try {
                // The shared text is the localized message, a newline, then the store listing URL
                // built from this app's package name.
                String shareBody = getString(R.string.ShareText) + "\n" + "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.ShareLinkText)));
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Sorry process can't Completed", Toast.LENGTH_SHORT).show();
            }
        });

        terms.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("policy_screen_opened", "nav_policy_btn_clicked");
            startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
        });

        about.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("aboutUs_screen_opened", "nav_aboutUs_btn_clicked");
            startActivity(new Intent(MainActivity.this, AboutActivity.class));
        });

        ivSearch.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("search_activity_opened", "search_btn_clicked");
            startActivity(new Intent(this, SearchActivity.class));
        });

        ivFollow.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("followPost_activity_opened", "followPost_btn_clicked");
            // checkAuthorization has already started the login screen when it returns false, so
            // nothing more is done here in that case.
            if (checkAuthorization()) {
                startActivity(new Intent(MainActivity.this, FollowingPostsActivity.class));
            }
        });
        ivNoAds.setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalytics("premium_activity_opened", "premium_btn_clicked");
            if (!SharedPreferencesManager.getInstance(this).getBoolean("no_ads")) {
                showInAppPurchaseDialog();
            } else {
                Toast.makeText(MainActivity.this, getString(R.string.premium_message), Toast.LENGTH_SHORT).show();
            }
        });
        // The no-ads icon and the drawer's premium entry are hidden for no_ads users. The flag is
        // read only here, and nothing in this class changes their visibility after onCreate.
        if (SharedPreferencesManager.getInstance(this).getBoolean("no_ads"))
            ivNoAds.setVisibility(View.GONE);
        else
            ivNoAds.setVisibility(View.VISIBLE);
        if (SharedPreferencesManager.getInstance(this).getBoolean("no_ads")) {
            premium.setVisibility(View.GONE);
        } else {
            premium.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the subscription offer only while IS_APP_ADS_FREE is false. Callers also check the
     * separate no_ads flag first, so both must be false for it to appear. The dialog cannot be
     * cancelled, and the exit text handler is the only code here that dismisses it; choosing a
     * pack starts a purchase but leaves the dialog open.
     */
    private void showInAppPurchaseDialog() {
        if (!preferenceManager.getBoolean(PreferenceManager.Key.IS_APP_ADS_FREE, false)) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            InAppDialogLayoutBinding dialogLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.in_app_dialog_layout, null, false);
            dialog.setContentView(dialogLayoutBinding.getRoot());
            // A transparent window background lets the inflated layout's own shape and corners
            // show instead of the default dialog frame.
            dialog.getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
            dialog.setCancelable(false);
            // Each pack view passes its product id string to the billing view model; the three ids
            // must match the products configured for billing.
            dialogLayoutBinding.forMonthView.setOnClickListener(view -> {
                subscribePack("sub_monthly");
            });
            dialogLayoutBinding.forSevenDaysView.setOnClickListener(view -> {
                subscribePack("sub_7days");
            });
            dialogLayoutBinding.lifetimeView.setOnClickListener(v -> {
                subscribePack("sub_lifetime");
            });

            dialogLayoutBinding.exitDialogTextView.setOnClickListener(view -> {
                // Closing the offer asks AdsManager to show an interstitial ad before the dialog
                // is dismissed.
                AdsManager.getInstance().showInterstitial(this);
                if (dialog.isShowing())
                    dialog.dismiss();

            });
            dialog.show();
            // Called after show so the full-width, wrap-height size applies to the window the
            // dialog has just created.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void subscribePack(String sub) {
        // This activity is passed along because the purchase flow is launched from an activity.
        makePurchaseViewModel.buySku(this, sub);
    }

    /**
     * Appears only when RATING_DIALOG_COUNT is exactly 4, and showing it resets the counter to 0.
     * Nothing in this class increments the counter, so it has to be raised elsewhere for the
     * dialog to appear. The dialog cannot be cancelled, so one of its buttons or the rating bar
     * has to close it.
     */
    private void showRateDialog() {
        if (preferenceManager.getInt(PreferenceManager.Key.RATING_DIALOG_COUNT, 0) == 4) {
            preferenceManager.put(PreferenceManager.Key.RATING_DIALOG_COUNT, 0);
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rate_us_dialog_layout);
            dialog.getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
            dialog.setCancelable(false);

            ImageView ivIcon = dialog.findViewById((R.id.dialog_rating_icon));

            TextView ivTitle = dialog.findViewById(R.id.dialog_rating_title);
            RatingBar bar = dialog.findViewById(R.id.dialog_rating_rating_bar);
            LinearLayout buttonsContainer = dialog.findViewById(R.id.dialog_rating_buttons);
            TextView ivNegativeBtn = dialog.findViewById(R.id.dialog_rating_button_negative);
            TextView ivPositiveBtn = dialog.findViewById(R.id.dialog_rating_button_positive);
            TextView feedbackTitle = dialog.findViewById(R.id.dialog_rating_feedback_title);
            EditText feedback = dialog.findViewById(R.id.dialog_rating_feedback);
            LinearLayout feedbackButtonsContainer = dialog.findViewById(R.id.dialog_rating_feedback_buttons);
            TextView ivFeedBackNegativeBtn = dialog.findViewById(R.id.dialog_rating_button_feedback_cancel);
            TextView ivFeedBackPositiveBtn = dialog.findViewById(R.id.dialog_rating_button_feedback_submit);

            // Declining sets IS_RATE_US_PROCESS_DONE, so onCreate stops calling showRateDialog on
            // later launches.
            ivNegativeBtn.setOnClickListener(view -> {
                AnalyticsManager.getInstance().sendAnalytics("rateUs_ignored", "rateUs_dialog_btn_clicked");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    preferenceManager.put(PreferenceManager.Key.IS_RATE_US_PROCESS_DONE, true);
                }
            });
            // High ratings go to the store, low ratings switch the dialog to the feedback form
            bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                // A rating of 3 or less, for example 2, hides the title, stars, icon and first
                // button row and reveals the feedback box inside the same dialog. A higher rating,
                // for example 4, opens the store listing, marks the rate flow done and closes the
                // dialog.
                if (rating <= 3) {
                    ivTitle.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);
                    buttonsContainer.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.GONE);
                    feedbackTitle.setVisibility(View.VISIBLE);
                    feedbackButtonsContainer.setVisibility(View.VISIBLE);
                    feedback.setVisibility(View.VISIBLE);
                } else {
                    rateUs();
                    preferenceManager.put(PreferenceManager.Key.IS_RATE_US_PROCESS_DONE, true);
                    Toast.makeText(this, getString(R.string.rate_use_msg), Toast.LENGTH_SHORT).show();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // This only records the event and closes the dialog, leaving IS_RATE_US_PROCESS_DONE
            // unchanged.
            ivPositiveBtn.setOnClickListener(view -> {
                AnalyticsManager.getInstance().sendAnalytics("rateUs_submit", "rateUs_dialog_btn_clicked");
                if (dialog.isShowing())
                    dialog.dismiss();
            });

            // Cancelling feedback closes the dialog without setting the done flag either.
            ivFeedBackNegativeBtn.setOnClickListener(view -> {
                AnalyticsManager.getInstance().sendAnalytics("rateUs_feedback_cancel", "rateUs_dialog_btn_clicked");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });

            // Empty feedback keeps the dialog open and shows a toast. Non-empty text opens an
            // email draft with the feedback as its body, marks the rate flow done and closes the
            // dialog.
            ivFeedBackPositiveBtn.setOnClickListener(view -> {
                String feedbackString = feedback.getText().toString();

                if (!feedbackString.isEmpty()) {
                    String subject = "Feedback from insect identifier";
                    // Premium users, meaning those holding no_ads, get a subject line that says
                    // so, letting support tell the two groups apart.
                    boolean isAdsRemoved = SharedPreferencesManager.getInstance(this).getBoolean("no_ads");
                    if (isAdsRemoved) {
                        subject = "Feedback from insect identifier (premium user)";
                    }
                    EmailIntentBuilder.from(this)
                            .to("support@example.com")
                            .subject(subject)
                            .body(feedbackString)
                            .start();
                    preferenceManager.put(PreferenceManager.Key.IS_RATE_US_PROCESS_DONE, true);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
                }

            });
            dialog.show();
        }
    }

    /**
     * The user id travels to ProfileFragment in its arguments under USER_ID_EXTRA_KEY.
     * commitAllowingStateLoss lets the swap run even after the activity state is saved, at the
     * cost of losing it if that state is restored.
     */
    private void openProfileFragment(String userId) {

        Bundle arguments = new Bundle();
        arguments.putString(ProfileFragment.USER_ID_EXTRA_KEY, userId);

        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(arguments);
        if (MainActivity.fragmentManager != null) {
            MainActivity.fragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, profileFragment)
                    .commitAllowingStateLoss();
        }

    }

    /**
     * Only NOT_AUTHORIZED and NO_PROFILE count as unauthorized; in those cases the login activity
     * is started and false is returned, and any other status returns true.
     */
    public boolean checkAuthorization() {
        ProfileStatus profileStatus = profileManager.checkProfile();
        if (profileStatus.equals(ProfileStatus.NOT_AUTHORIZED) || profileStatus.equals(ProfileStatus.NO_PROFILE)) {

            startLoginUserActivity();
            return false;
        }
        return true;
    }

    private void startLoginUserActivity() {
        Intent startLoginUserActivity = new Intent(this, LoginUserActivity.class);
        startActivity(startLoginUserActivity);
    }

    /**
     * Falls back to "en" when no language has been saved yet.
     */
    public void loadLocale() {
        String language = PreferenceManager.getInstance(this).getString(PreferenceManager.Key.LANGUAGE, "en");
        setLocal(language);
    }

    /**
     * Sets the JVM default locale and updates the base context's resource configuration in place,
     * including layout direction so right-to-left languages mirror the layout. The language is
     * then written back, which stores "en" on a first run.
     */
    private void setLocal(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = getBaseContext().getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        PreferenceManager.getInstance(this).put(PreferenceManager.Key.LANGUAGE, language);
    }

    /**
     * Opens the policy page in an external viewer as a new document in a new task.
     */
    private void showPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.example/privacy_policy_1.html"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Starts with the https store URL and switches to the market: scheme only when getPackageInfo
     * finds com.android.vending. If that package is absent, the lookup throws, the empty catch
     * swallows it, and the web link is used instead.
     */
    private void rateUs() {
        String url = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        try {
            this.getPackageManager().getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + this.getPackageName();
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void moreApps() {
        try {
            this.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception ignored) {
        }

        // The developer page is always opened through its https link, as a new document in a new
        // task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Asks the consent SDK for the current status under this app's publisher id. For requests from
     * the EEA or an unknown location, the form is shown only while the status is UNKNOWN.
     * Elsewhere, a false isAppLaunch opens the privacy policy page instead and a true one does
     * nothing; failures are only logged.
     */
    private void requestGoogleConsentForm(boolean isAppLaunch) {
        if (consentInformation != null) {
            String[] publisherIds = {getString(R.string.publisher_id)};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.d("Consent form", consentStatus.name());

                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                        if (consentStatus == ConsentStatus.UNKNOWN) {
                            showGoogleConsentForm();
                        }
                    } else if (!isAppLaunch) {
                        showPrivacyPolicy();
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    Log.d("Consent form", "onFailedToUpdateConsentInfo: " + errorDescription);
                }
            });
        }
    }

    /**
     * If the policy URL string cannot be parsed, the builder receives a null URL. Loading is
     * asynchronous, and the listener shows the form once it has loaded unless the user has already
     * confirmed exit.
     */
    private void showGoogleConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            Log.e("Consent form", "onConsentInfoUpdated: " + e.getLocalizedMessage());
        }
        // Kept in a field because the listener below calls show on it after build and load have
        // returned.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d("Consent form", "onConsentFormLoaded");
                        if (!isAppInBackground) {
                            form.show();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d("consent form", "onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                        Log.d("consent form", "onConsentFormClosed");
                        // The npa preference becomes false for personalized and true for
                        // non-personalized consent; any other status leaves it as it was.
                        if (status == ConsentStatus.PERSONALIZED) {
                            SharedPreferencesManager.getInstance(MainActivity.this).setBoolean(getString(R.string.npa), false);
                        } else if (status == ConsentStatus.NON_PERSONALIZED) {
                            SharedPreferencesManager.getInstance(MainActivity.this).setBoolean(getString(R.string.npa), true);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d("consent form", "onConsentFormError: " + errorDescription);
                    }
                })
                .build();
        form.load();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Builds the exit dialog ahead of time and starts loading an adaptive banner into its exitAd
     * container when the layout has one, so the ad can load before back is pressed. The cancel
     * button's listener is empty and only closes the dialog.
     */
    private void prepareExitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        FrameLayout exitAdContainer = dialogView.findViewById(R.id.exitAd);
        if (exitAdContainer != null) {
            AdsManager.getInstance().loadAdaptiveBanner(this, exitAdContainer);
        }

        exitDialog = new android.app.AlertDialog.Builder(this).create();
        exitDialog.setView(dialogView);
        exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), (dialog, which) -> {
        });
        exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(android.R.string.yes), (dialog, which) -> {
            // Set before finish so a consent form that finishes loading afterwards is not shown
            // over a closing activity.
            isAppInBackground = true;
            MainActivity.this.finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the first-appearance flag that onCreate cleared, so it reads true again once
        // this activity is gone.
        preferenceManager.put(PreferenceManager.Key.IS_FEED_FRAGMENT_FIRST_APPEARANCE, true);
    }

    /**
     * Button styling follows show because the dialog's buttons are created when it is first shown.
     * A null transformation method drops the theme's all-caps transform so the labels keep their
     * case.
     */
    private void showExitDialog() {
        if (exitDialog != null) {
            exitDialog.show();
            exitDialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(this, R.color.black));
            exitDialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).setTransformationMethod(null);
            exitDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
            exitDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTransformationMethod(null);
            exitDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.black));
            exitDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTransformationMethod(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it shows the exit confirmation instead of
        // finishing the activity directly.
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();

        }
    }

    //bottom navigation
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each tab sends an analytics event and then replaces the container with a new fragment
        // instance, so fragment state is not kept between switches. The method always returns
        // true, so the tapped item is marked selected even when the profile tab redirects to
        // login.
        switch (item.getItemId()) {
            case R.id.menu_feed:
                AnalyticsManager.getInstance().sendAnalytics("user_news_feed_shown", "feed_btn_clicked");
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, new NewsFeedFragment())
                        .commitAllowingStateLoss();
                break;
            case R.id.menu_notification:
                AnalyticsManager.getInstance().sendAnalytics("user_location_shown", "notification_btn_clicked");
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, new LocationFragment())
                        .commitAllowingStateLoss();

                break;
            case R.id.menu_scan:
                AnalyticsManager.getInstance().sendAnalytics("user_scan_spider", "bottom_nav_scan_btn_clicked");
                replaceScanFragment();
                break;
            case R.id.menu_observation:
                AnalyticsManager.getInstance().sendAnalytics("user_observation_shown", "bottom_nav_observation_btn_clicked");
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, new ObservationsFragment())
                        .commitAllowingStateLoss();
                break;
            case R.id.menu_profile:
                AnalyticsManager.getInstance().sendAnalytics("user_profile_shown", "bottom_nav_profile_btn_clicked");
                if (checkAuthorization()) {
                    openProfileFragment(SharedPreferencesManager.getInstance(this).getString("SERVER_ID"));
                }
                break;

        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: Main" + requestCode);
        // Request code 1 is forwarded only when the result carries extras. Request codes 121 and
        // 200 and ScanFragment's pick and capture codes are forwarded whatever the data, to
        // whichever fragment fills the container at that moment.
        if (requestCode == 1 && data != null && data.getExtras() != null) {
            getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 121 || requestCode == ScanFragment.PICK_IMAGE || requestCode == ScanFragment.CAPTURE_IMAGE
                || requestCode == 200) {
            getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).onActivityResult(requestCode, resultCode, data);
        }

        // A successful result for request code 121 is also posted as a LocationPermissionEvent, so
        // EventBus subscribers learn of it even if the fragment is not the one that asked.
        if (requestCode == 121 & resultCode == RESULT_OK)
            EventBus.getDefault().post(new LocationPermissionEvent());
    }

    /**
     * Opens the profile of the id stored under SERVER_ID, without the authorization check that the
     * profile tab applies.
     */
    public void replaceProfileFragment() {
        openProfileFragment(SharedPreferencesManager.getInstance(this).getString("SERVER_ID"));
    }

    /**
     * Used by the scan tab and by other code to show a new ScanFragment through the static
     * manager.
     */
    public void replaceScanFragment() {
        fragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, new ScanFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing when the static manager has not been assigned yet, which is the case before
     * onCreate runs.
     */
    public void replaceFeedFragment() {
        if (MainActivity.fragmentManager != null) {
            MainActivity.fragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, new NewsFeedFragment())
                    .commitAllowingStateLoss();
        }
    }
}
