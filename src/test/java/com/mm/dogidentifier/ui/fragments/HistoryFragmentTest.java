package com.mm.dogidentifier.ui.fragments;

import static com.mm.dogidentifier.ui.fragments.FavouritesFragmentTest.host;
import static com.mm.dogidentifier.ui.fragments.FavouritesFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.TestDb;
import com.mm.dogidentifier.interfaces.database.entities.History;
import com.mm.dogidentifier.repositories.HistoryRepository;
import com.mm.dogidentifier.ui.ResultDescriptionActivity;
import com.mm.dogidentifier.utils.ParcelableResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    @Test
    public void pastIdentificationShowsItsPhotoOpensAndDeletes() throws Exception {
        new HistoryRepository(App.getInstance()).insert(
                new History("Siberian Husky", "0.7", "file:///sdcard/scan.png", Arrays.asList("1.png", "2.png")));

        View view = host(HistoryFragment.newInstance());
        RecyclerView list = view.findViewById(R.id.recyclerView_history_mainView);
        TestDb.waitUntil(() -> rows(list) == 1);
        View row = list.getChildAt(0);
        assertEquals("Siberian Husky", ((TextView) row.findViewById(R.id.textView_itemObervations_category)).getText().toString());
        ImageView image = row.findViewById(R.id.imageView_itemObservation_background);
        Bitmap photo = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(shadowOf(photo).getDescription().contains("file:///sdcard/scan.png"));

        image.performClick();
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(ResultDescriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Siberian Husky", intent.<ParcelableResult>getParcelableExtra("parcelableResult").getLabel());

        row.findViewById(R.id.constraintLayout_itemObservations_delete).performClick();
        View noRecord = view.findViewById(R.id.noRecordLayout);
        TestDb.waitUntil(() -> noRecord.getVisibility() == View.VISIBLE);
        assertTrue(noRecord.getVisibility() == View.VISIBLE && rows(list) == 0);

        new HistoryRepository(App.getInstance()).insert(new History("Pug", "0.9", "file:///sdcard/pug.png", Arrays.asList("1.png")));
        TestDb.waitUntil(() -> rows(list) == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
