/*
 * Checks that a Breed saved with one detail, one puppy name and six characteristics is read back
 * whole by BreedRepository.getBreed. It also checks that CharacteristicsFragment shows the
 * characteristics as six rated, expandable groups. show adds the fragment with a label argument to
 * a bare activity and lays its list out by hand, since only laid-out rows exist as children. An
 * unknown name gives a placeholder breed and still six groups.
 */
package com.mm.dogidentifier.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.TestDb;
import com.mm.dogidentifier.interfaces.database.ApplicationDataBase;
import com.mm.dogidentifier.interfaces.database.entities.Breed;
import com.mm.dogidentifier.interfaces.database.entities.BreedDetail;
import com.mm.dogidentifier.interfaces.database.entities.Characteristic;
import com.mm.dogidentifier.interfaces.database.entities.PuppyName;
import com.mm.dogidentifier.repositories.BreedRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CharacteristicsFragmentTest {

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    private static ExpandableListView show(String label) {
        CharacteristicsFragment fragment = new CharacteristicsFragment();
        Bundle args = new Bundle();
        args.putString("label", label);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ExpandableListView list = fragment.getView().findViewById(R.id.expandable_listView);
        // Without this layout the list has no child views and getChildAt returns null.
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void insertedBreedIsReadBackWholeAndShowsSixRatedGroups() throws Exception {
        Breed beagle = new Breed();
        // Every child below carries breedId 7, the breed's own id, tying it to the breed.
        beagle.setId(7);
        beagle.setBreedName("Beagle");
        beagle.setOrigin("England");
        BreedDetail detail = new BreedDetail();
        detail.setTitle("History");
        detail.setBreedId(7);
        PuppyName name = new PuppyName();
        name.setMaleName("Max");
        name.setBreedId(7);
        beagle.setDogBreedDetailList(Collections.singletonList(detail));
        beagle.setPuppyNames(Collections.singletonList(name));
        List<Characteristic> characteristics = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Characteristic c = new Characteristic();
            c.setCharactisitcName("Trait " + i);
            // Ratings run from 0 of 5 to 5 of 5; the screen turns the leading number into the
            // RatingBar value.
            c.setRating(i + " of 5");
            c.setDescription("About trait " + i);
            c.setBreedId(7);
            characteristics.add(c);
        }
        beagle.setCharacteristics(characteristics);
        // TestDb.call takes a callable that returns a value, so the insert returns null.
        TestDb.call(() -> {
            ApplicationDataBase.getInstance(App.getInstance()).getBreedDao().insertAll(Collections.singletonList(beagle));
            return null;
        });

        Breed read = BreedRepository.getInstance().getBreed("Beagle");
        assertEquals("England", read.getOrigin());
        assertEquals("History", read.getDogBreedDetailList().get(0).getTitle());
        assertEquals("Max", read.getPuppyNames().get(0).getMaleName());
        assertEquals("About trait 5", read.getCharacteristics().get(5).getDescription());

        ExpandableListView list = show("Beagle");
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        // Group 0 starts expanded, so the flat positions are 0 its header, 1 its description, 2
        // group 1 and 3 group 2.
        assertTrue(list.isGroupExpanded(0));
        View group = list.getChildAt(0);
        assertEquals("Trait 0", ((TextView) group.findViewById(R.id.characteristicNameTextView)).getText().toString());
        assertEquals(0f, ((RatingBar) group.findViewById(R.id.characteristicRatingBar)).getRating(), 0f);
        assertEquals("About trait 0", ((TextView) list.getChildAt(1)).getText().toString());
        View third = list.getChildAt(3);
        // Position 3 is group 2, whose 2 of 5 gives a rating of 2.
        assertEquals(2f, ((RatingBar) third.findViewById(R.id.characteristicRatingBar)).getRating(), 0f);
    }

    @Test
    public void unknownNameGivesEmptyBreedAndSixBlankGroups() {
        Breed breed = BreedRepository.getInstance().getBreed("No such breed");
        // When nothing matches, getBreed gives a breed with a null id and the name N/A rather than
        // null.
        assertEquals(null, breed.getId());
        assertEquals("N/A", breed.getBreedName());
        // Six groups show even with no stored characteristics.
        assertEquals(6, show("No such breed").getExpandableListAdapter().getGroupCount());
    }
}
