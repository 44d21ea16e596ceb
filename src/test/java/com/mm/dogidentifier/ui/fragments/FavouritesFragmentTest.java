/*
 * Tests the observations tabs and the favourites list, and holds the host and rows helpers that
 * the other fragment tests in this package import. Favourites are added through
 * FavouriteRepository, and the test polls until the list, laid out by rows, shows them. It then
 * checks opening a description and deleting a row.
 */
package com.mm.dogidentifier.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.TestDb;
import com.mm.dogidentifier.interfaces.database.ApplicationDataBase;
import com.mm.dogidentifier.interfaces.database.entities.Favourite;
import com.mm.dogidentifier.repositories.FavouriteRepository;
import com.mm.dogidentifier.ui.ResultDescriptionActivity;
import com.mm.dogidentifier.utils.ParcelableResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavouritesFragmentTest {

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * Package-private and static so other tests can import it; commitNow adds the fragment
     * synchronously, so the returned view already exists.
     */
    static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** Lays the list out (the looper does not run frames) and gives its row count. */
    static int rows(RecyclerView list) {
        // Both specs are EXACTLY, so the list gets a 480 by 1600 size; only rows that fit in it
        // become children and are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // A hidden list counts as no rows, so waiting for a count also waits for the list to
        // become visible.
        return list.getVisibility() == View.VISIBLE ? list.getChildCount() : 0;
    }

    @Test
    public void observationsTabHoldsFavouritesAndHistoryAboveTheBanner() {
        View view = host(new ObservationsFragment());
        TabLayout tabs = view.findViewById(R.id.tabLayout_observations_tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("FAVOURITES", tabs.getTabAt(0).getText().toString());
        assertEquals("HISTORY", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.adObservation).getVisibility());
    }

    @Test
    public void savedFavouritesShowDeleteAndOpenTheDescription() throws Exception {
        View view = host(FavouritesFragment.newInstance());
        View noRecord = view.findViewById(R.id.noRecordLayout);
        RecyclerView list = view.findViewById(R.id.recyclerView_favourites_mainView);
        // Polled rather than read at once, as the empty state may be set after the view is
        // created.
        TestDb.waitUntil(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noRecord.getVisibility());

        FavouriteRepository repository = new FavouriteRepository(App.getInstance());
        for (String label : new String[]{"Beagle", "Pug", "Boxer"}) {
            // Each favourite carries two image names; all three are added before any check.
            repository.insert(new Favourite(label, "0.9", "", Arrays.asList("1.png", "2.png")));
        }
        // Inserts may reach the list later, so rows lays it out again on every poll.
        TestDb.waitUntil(() -> rows(list) == 3);
        assertEquals(3, rows(list));
        assertEquals(View.GONE, noRecord.getVisibility());
        View row = list.getChildAt(0);
        assertEquals("Beagle", ((TextView) row.findViewById(R.id.textView_itemObervations_category)).getText().toString());

        // Clicking the row's background image opens the description for that favourite's label.
        row.findViewById(R.id.imageView_itemObservation_background).performClick();
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(ResultDescriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Beagle", intent.<ParcelableResult>getParcelableExtra("parcelableResult").getLabel());

        // Delete removes the row from the list and from the database and shows a Deleted toast.
        row.findViewById(R.id.constraintLayout_itemObservations_delete).performClick();
        TestDb.waitUntil(() -> rows(list) == 2);
        assertEquals(2, rows(list));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(TestDb.call(() -> ApplicationDataBase.getInstance(App.getInstance()).getFavouriteDao().getFavourite("Beagle")));
    }
}
