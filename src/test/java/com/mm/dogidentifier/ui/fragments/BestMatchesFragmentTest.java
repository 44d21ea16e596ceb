/*
 * Tests the best-matches screen that a labelling result opens, under Robolectric, with the
 * fragment hosted in a bare activity through FavouritesFragmentTest.host. Each case builds the
 * fragment from a labels string: a leading line such as 4ms, then one name:score line per breed.
 * It waits for loading to finish, then checks the dialogs, cards, favourite heart and started
 * activities. dialog and click let a test find the latest showing alert and press one of its
 * buttons, and nextScreen reads the activity that press started.
 */
package com.mm.dogidentifier.ui.fragments;

import static com.mm.dogidentifier.ui.fragments.FavouritesFragmentTest.host;
import static com.mm.dogidentifier.ui.fragments.FavouritesFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.TestDb;
import com.mm.dogidentifier.adapters.BestMatchesAdapter;
import com.mm.dogidentifier.feed.Screens;
import com.mm.dogidentifier.feed.main.post.createPost.CreatePostActivity;
import com.mm.dogidentifier.feed.views.LoginUserActivity;
import com.mm.dogidentifier.interfaces.database.ApplicationDataBase;
import com.mm.dogidentifier.interfaces.database.dao.FavouriteDao;
import com.mm.dogidentifier.interfaces.database.entities.Result;
import com.mm.dogidentifier.repositories.FavouriteRepository;
import com.mm.dogidentifier.ui.MainActivity;
import com.mm.dogidentifier.ui.ResultDescriptionActivity;
import com.mm.dogidentifier.utils.ParcelableResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BestMatchesFragmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.freshManagers();
    }

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /** Shows the fragment with the labels text ResultActivity hands it. */
    private static View show(String labels) {
        // The keys labels and uri must match the ones BestMatchesFragment reads; the uri is a
        // fixed file URI.
        Bundle arguments = new Bundle();
        arguments.putString("labels", labels);
        arguments.putString("uri", "file:///scan.png");
        BestMatchesFragment fragment = new BestMatchesFragment();
        fragment.setArguments(arguments);
        return host(fragment);
    }

    private static AlertDialog dialog() throws Exception {
        // Polls rather than reading once because the dialog can appear only after background work.
        // isShowing is also required because ShadowAlertDialog keeps the last dialog created even
        // after it closes.
        TestDb.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // AlertDialog buttons hand their listener to a handler on the main looper, so idling runs
        // it and records any activity it starts before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextScreen() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // with none recorded it gives null and this line throws.
        return shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void notADogAndEmptyLabelsShowTheirDialogsWhoseOkGoesBackToTheMainScreen() throws Exception {
        // Not a dog scores highest here at 0.91, so the not-a-dog dialog shows and the main card
        // stays invisible.
        View view = show("4ms\nNot a dog:0.91\nPug:0.05\nBoxer:0.04");
        AlertDialog notADog = dialog();
        assertEquals(App.getInstance().getString(R.string.not_a_dog_message), shadowOf(notADog).getMessage().toString());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.mainCardConstraintLayout).getVisibility());
        click(notADog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(MainActivity.class.getName(), nextScreen());

        // Clears the recorded dialog so dialog() cannot return the first one; the same is done
        // before the last case.
        ShadowAlertDialog.reset();
        view = show("");
        AlertDialog error = dialog();
        assertEquals(App.getInstance().getString(R.string.error_message), shadowOf(error).getMessage().toString());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.bestMatchesScrollView).getVisibility());
        click(error, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(MainActivity.class.getName(), nextScreen());

        ShadowAlertDialog.reset();
        // A single breed line after the leading line also gets the error dialog, unlike the
        // three-result cases below.
        show("4ms\nPug:0.81");
        assertEquals(App.getInstance().getString(R.string.error_message), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void aFavouriteTwoWordBreedShowsItsHeartAsFavouriteOnTheNextIdentification() throws Exception {
        // The second word of the label is lowercase, yet the favourite is found below as Golden
        // Retriever, so the saved name has each word capitalised.
        String labels = "4ms\nGolden retriever:0.81\nPug:0.12\nBeagle:0.07";
        View first = show(labels);
        // The heart is clicked only once the title is filled, so the card is bound before the
        // click.
        TestDb.waitUntil(() -> ((TextView) first.findViewById(R.id.textView_results_favouiteTitle)).getText().length() > 0);
        first.findViewById(R.id.imageButton_results_favourite).performClick();
        FavouriteDao favourites = ApplicationDataBase.getInstance(App.getInstance()).getFavouriteDao();
        // The click's write may land later, so the DAO is polled until the row appears.
        TestDb.waitUntil(() -> TestDb.call(() -> favourites.getFavourite("Golden Retriever")) != null);

        View next = show(labels);
        TestDb.waitUntil(() -> ((TextView) next.findViewById(R.id.textView_results_favouiteTitle)).getText().length() > 0);
        ImageView heart = next.findViewById(R.id.imageButton_results_favourite);
        // getCreatedFromResId gives the resource the drawable was loaded from, here the brown
        // heart shown for a favourite on a later identification.
        assertEquals(R.drawable.favourite_icon_brown, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cardsOpenTheirDescriptionAndNotSureAsksThenGoesToSignInOrToANewPost() throws Exception {
        View view = show("4ms\nPug:0.81\nBoxer:0.12\nBeagle:0.07");
        TextView title = view.findViewById(R.id.textView_results_favouiteTitle);
        TestDb.waitUntil(() -> title.getText().length() > 0);
        assertEquals("Pug", title.getText().toString());
        // The top score 0.81 is shown as 81 followed by the percent_match text.
        assertEquals("81" + App.getInstance().getString(R.string.percent_match),
                ((TextView) view.findViewById(R.id.textView_results_favouritePercentage)).getText().toString());

        view.findViewById(R.id.mainCardConstraintLayout).performClick();
        Intent description = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(ResultDescriptionActivity.class.getName(), description.getComponent().getClassName());
        assertEquals("Pug", description.<ParcelableResult>getParcelableExtra("parcelableResult").getLabel());
        RecyclerView grid = view.findViewById(R.id.recyclerView);
        // The top label fills the main card, so the grid holds the other two, with Beagle in row
        // 1.
        assertEquals(2, rows(grid));
        grid.getChildAt(1).performClick();
        assertEquals("Beagle", shadowOf(App.getInstance()).getNextStartedActivity().<ParcelableResult>getParcelableExtra("parcelableResult").getLabel());
        // A Boxer result with a single image is bound through a separate BestMatchesAdapter;
        // binding only has to complete without throwing.
        List<Object> oneImage = Arrays.asList(new Result("", "Boxer", "0.12", "", Arrays.asList("1.png")));
        BestMatchesAdapter card = new BestMatchesAdapter(new FavouriteRepository(App.getInstance()), App.getInstance(), oneImage);
        card.onBindViewHolder(card.onCreateViewHolder(grid, 0), 0);

        // With no access token stored, agreeing in the ask dialog leads to sign-in, flagged as
        // coming from the result screen, and saves Pug, the top label, as DETECTED_LABEL.
        view.findViewById(R.id.ask_About_Dog_TextView).performClick();
        AlertDialog ask = dialog();
        assertEquals(App.getInstance().getString(R.string.seek_community_help_message), shadowOf(ask).getMessage().toString());
        click(ask, DialogInterface.BUTTON_POSITIVE);
        Intent signIn = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LoginUserActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra(BestMatchesFragment.IS_FROM_RESULT_FRAGMENT, false));
        assertEquals("Pug", PreferenceManager.getInstance(App.getInstance()).getString(PreferenceManager.Key.DETECTED_LABEL, ""));

        // Storing an access token and a server id makes the same dialog lead to a new post
        // instead, with IS_IMAGE_FROM_RESULT_FRAGMENT set.
        SharedPreferencesManager.getInstance(App.getInstance()).setString("ACCESS_TOKEN", "token");
        SharedPreferencesManager.getInstance(App.getInstance()).setString("SERVER_ID", "ann@example.com");
        view.findViewById(R.id.ask_About_Dog_TextView).performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(CreatePostActivity.class.getName(), nextScreen());
        assertTrue(PreferenceManager.getInstance(App.getInstance()).getBoolean(PreferenceManager.Key.IS_IMAGE_FROM_RESULT_FRAGMENT, false));
    }
}
