/*
 * Drives MainActivity end to end under Robolectric. The tests cover the launcher path from
 * SplashActivity, the bottom tabs and the drawer entries. They also cover the first-run What's-new
 * and purchase offer dialogs, back-press handling and the four outcomes of the rating dialog. Each
 * test starts activities through start(), which also drains the main looper so posted dialogs
 * exist before assertions. Shared state lives in singletons and stored preferences. setUp and
 * tearDown swap the AdsManager instance and restore the default locale so one test's dialogs,
 * purchases and language do not leak into the next. Helpers such as offer(), opened() and slide()
 * hide the shadow plumbing.
 */
package com.mm.dogidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.BackendRule;
import com.mm.dogidentifier.feed.Screens;
import com.mm.dogidentifier.feed.views.LoginUserActivity;
import com.mm.dogidentifier.feed.views.NewsFeedFragment;
import com.mm.dogidentifier.feed.views.ProfileFragment;
import com.mm.dogidentifier.managers.AdsManager;
import com.mm.dogidentifier.ui.fragments.LocationFragment;
import com.mm.dogidentifier.ui.fragments.ObservationsFragment;
import com.mm.dogidentifier.ui.fragments.ScanFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Supplies the backend the feed and profile screens talk to; the launcher test registers an
     * account through it.
     */
    @Rule
    public BackendRule server = new BackendRule();
    /**
     * Captured at construction so tearDown can put back whatever default locale the activity
     * changed.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Counts interstitial requests made through the counting AdsManager installed in setUp.
     */
    private int interstitials;
    private PreferenceManager preferences;

    @Before
    public void setUp() throws Exception {
        Screens.freshManagers();
        preferences = PreferenceManager.getInstance(App.getContext());
        // The subclass still calls super, so the real ad flow runs; it only adds a count the offer
        // test checks.
        setAdsManager(new AdsManager() {
            @Override
            public void showInterstitial(Activity activity) {
                interstitials++;
                super.showInterstitial(activity);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the static field drops the counting subclass so it cannot record calls from
        // later tests.
        setAdsManager(null);
        Locale.setDefault(locale);
    }

    /**
     * Writes the private static instance field by reflection; passing null clears it.
     */
    private static void setAdsManager(AdsManager manager) throws Exception {
        Field instance = AdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, manager);
    }

    @Test
    public void launcherOpensMainWithFeedToolbarDrawerAndBottomNavigation() throws Exception {
        App app = App.getInstance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the splash through create, start and resume, which is when it must hand
        // off to MainActivity and finish.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        assertTrue(shown(main) instanceof NewsFeedFragment);
        for (int id : new int[]{R.id.menu, R.id.ivSearch, R.id.ivFollowingPost, R.id.inapp}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertNotNull(main.findViewById(R.id.navigation_view));
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView_main_fragmentSwitcher);
        int[] items = {R.id.menu_feed, R.id.menu_notification, R.id.menu_scan, R.id.menu_observation, R.id.menu_profile};
        assertEquals(items.length, nav.getMenu().size());
        ViewGroup icons = (ViewGroup) nav.getChildAt(0);
        // 20 dp converted to pixels with the device's display metrics, the width expected of the
        // smaller tab icons.
        int small = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, main.getResources().getDisplayMetrics());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], nav.getMenu().getItem(i).getItemId());
            int width = icons.getChildAt(i).findViewById(com.google.android.material.R.id.icon).getLayoutParams().width;
            // Every icon except index 2 (menu_scan) must be exactly the small width; for i = 2 the
            // check reverses, so the scan icon must differ from it.
            assertEquals(i != 2, width == small);
        }

        // Index i here pairs with items[i + 1]: notification shows LocationFragment, scan shows
        // ScanFragment, observation shows ObservationsFragment.
        Class<?>[] tabs = {LocationFragment.class, ScanFragment.class, ObservationsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(items[i + 1]);
            idle();
            assertEquals(tabs[i], shown(main).getClass());
        }
        // Drains any launches left over from the tabs so the next opened() sees only what the
        // profile tab starts.
        opened(main);
        nav.setSelectedItemId(R.id.menu_profile);
        assertEquals(LoginUserActivity.class.getName(), opened(main).getComponent().getClassName());

        // Once an account exists, the profile tab must show ProfileFragment instead of starting
        // LoginUserActivity.
        server.signUp("ann@example.com");
        // Selecting profile twice checks that re-selecting the current tab does not stack a second
        // fragment in fragmentContainer.
        for (int i = 0; i < 2; i++) {
            nav.setSelectedItemId(R.id.menu_profile);
            idle();
        }
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragmentContainer).count());
        assertTrue(shown(main) instanceof ProfileFragment);
    }

    @Test
    public void firstRunShowsWhatsNewThenTheOfferWhosePacksStayUnpaidUntilTheStoreAnswersPaid() {
        MainActivity first = start();
        AlertDialog whatsNew = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(first.getString(R.string.whats_new), shadowOf(whatsNew).getTitle().toString());
        // The offer must wait: while What's-new is the latest dialog, offer() returns null.
        assertNull(offer());
        whatsNew.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Dialog offer = offer();
        assertNotNull(offer);
        // With no paid answer from the store, tapping each of the three packs must leave no_ads
        // false.
        for (int pack : new int[]{R.id.for_month_view, R.id.for_seven_days_view, R.id.lifetime_view}) {
            offer.findViewById(pack).performClick();
            idle();
            assertFalse(noAds());
        }
        offer.findViewById(R.id.exit_dialog_text_view).performClick();
        // Closing the offer requests exactly one interstitial and dismisses the dialog.
        assertEquals(1, interstitials);
        assertFalse(offer.isShowing());

        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity later = start();
        // On a second start exactly one new dialog appears, and it is the offer; What's-new does
        // not return.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        offer = offer();
        assertNotNull(offer);
        // After this call, the lifetime pack click must end with no_ads stored as true.
        BillingClient.answerNextPurchasePaid();
        offer.findViewById(R.id.lifetime_view).performClick();
        idle();
        assertTrue(noAds());

        dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity premium = start();
        // Once no_ads is true, a start shows no dialog at all and hides the inapp and premium
        // views.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, premium.findViewById(R.id.inapp).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.premium).getVisibility());
        // Even while hidden, the premium view still handles a click by toasting the premium
        // message.
        premium.findViewById(R.id.premium).performClick();
        assertEquals(premium.getString(R.string.premium_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndBackClosesTheDrawerThenAsksBeforeExit() {
        // Marking What's-new as seen keeps that dialog from opening on start, so later dialog
        // counts only include the offer.
        preferences.put(PreferenceManager.Key.WHATS_NEW_APPEARED, true);
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        main.findViewById(R.id.menu).performClick();
        // The drawer animates; without slide() isDrawerOpen would still report the pre-animation
        // state.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        int dialogs = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.premium).performClick();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertNotNull(offer());
        main.findViewById(R.id.settings).performClick();
        assertEquals(SettingActivity.class.getName(), opened(main).getComponent().getClassName());
        // Rate Us and More Apps both open a view intent; opened() also drains anything they start
        // after it.
        for (int id : new int[]{R.id.rateUs, R.id.moreApps}) {
            main.findViewById(id).performClick();
            assertEquals(Intent.ACTION_VIEW, opened(main).getAction());
        }
        main.findViewById(R.id.share).performClick();
        Intent chooser = opened(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.ShareText)));
        main.findViewById(R.id.terms).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), opened(main).getComponent().getClassName());
        main.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), opened(main).getComponent().getClassName());

        // The first back press only closes the open drawer and must not finish the activity.
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // With the drawer closed, back asks first with an exit dialog; only its positive button
        // finishes the activity.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogAtTheFourthCountTakesItsFourPaths() {
        // no_ads and the seen What's-new flag keep the offer and What's-new dialogs away, so the
        // latest dialog on each start is the rating dialog.
        SharedPreferencesManager.getInstance(App.getContext()).setBoolean("no_ads", true);
        preferences.put(PreferenceManager.Key.WHATS_NEW_APPEARED, true);

        MainActivity main = startRating();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rating_button_negative).performClick();
        assertTrue(rateDone());

        main = startRating();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rating_rating_bar)).setRating(5);
        assertEquals(Intent.ACTION_VIEW, opened(main).getAction());
        assertTrue(rateDone());

        main = startRating();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_rating_rating_bar)).setRating(3);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_rating_feedback).getVisibility());
        dialog.findViewById(R.id.dialog_rating_button_feedback_submit).performClick();
        assertEquals(main.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_rating_button_feedback_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(rateDone());

        main = startRating();
        dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_rating_rating_bar)).setRating(1);
        ((EditText) dialog.findViewById(R.id.dialog_rating_feedback)).setText("More breeds");
        dialog.findViewById(R.id.dialog_rating_button_feedback_submit).performClick();
        Intent mail = opened(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The typed feedback travels in the mail URI with its space encoded, so "More breeds"
        // becomes body=More%20breeds.
        assertTrue(mail.getDataString().endsWith("body=More%20breeds"));
        assertTrue(rateDone());
    }

    /**
     * Each start resets the done flag and stores a count of 4, the state in which the test expects
     * start() to bring up the rating dialog.
     */
    private MainActivity startRating() {
        preferences.put(PreferenceManager.Key.IS_RATE_US_PROCESS_DONE, false);
        preferences.put(PreferenceManager.Key.RATING_DIALOG_COUNT, 4);
        return start();
    }

    private boolean rateDone() {
        return preferences.getBoolean(PreferenceManager.Key.IS_RATE_US_PROCESS_DONE, false);
    }

    /**
     * setup() runs the lifecycle through resume; the idle() after it runs tasks the activity
     * posted, such as showing dialogs.
     */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Runs the drawer's slide: the looper draws no frames, so time passes and the window is drawn by hand. */
    private static void slide(View view) {
        // The canvas is 1 x 1 because only the draw pass matters, not its pixels.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            view.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment currently in fragmentContainer, or null if none.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static boolean noAds() {
        return SharedPreferencesManager.getInstance(App.getContext()).getBoolean("no_ads");
    }

    /** The latest dialog if it is the purchase offer. */
    private static Dialog offer() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Recognised by a showing dialog that contains for_month_view; any other latest dialog, or
        // none, gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.for_month_view) != null ? dialog : null;
    }

    /** The first activity started since the last call (any later ones, such as a tab's permission request, are dropped). */
    private static Intent opened(Activity activity) {
        Intent first = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return first;
    }
}
