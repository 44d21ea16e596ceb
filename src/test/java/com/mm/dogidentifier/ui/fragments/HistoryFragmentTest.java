package com.mm.dogidentifier.ui.fragments;

import static com.mm.dogidentifier.ui.fragments.FavouritesFragmentTest.host;
import static com.mm.dogidentifier.ui.fragments.FavouritesFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    @Test
    public void pastIdentificationShowsItsPhotoOpensAndDeletes() throws Exception {
        // Inserted before hosting, so the fragment's first load already holds this row.
        new HistoryRepository(App.getInstance()).insert(
                new History("Siberian Husky", "0.7", "file:///sdcard/scan.png", Arrays.asList("1.png", "2.png")));

        View view = host(HistoryFragment.newInstance());
        RecyclerView list = view.findViewById(R.id.recyclerView_history_mainView);
        TestDb.waitUntil(() -> rows(list) == 1);
        View row = list.getChildAt(0);
        assertEquals("Siberian Husky", ((TextView) row.findViewById(R.id.textView_itemObervations_category)).getText().toString());
        ImageView image = row.findViewById(R.id.imageView_itemObservation_background);
        Bitmap photo = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Under Robolectric's default MediaStore shadow the bitmap is made up. Only its
        // description ties it to the stored uri.
        assertTrue(shadowOf(photo).getDescription().contains("file:///sdcard/scan.png"));

        image.performClick();
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(ResultDescriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Siberian Husky", intent.<ParcelableResult>getParcelableExtra("parcelableResult").getLabel());

        // Deleting the last row shows the no-record layout and leaves the list at 0 rows.
        row.findViewById(R.id.constraintLayout_itemObservations_delete).performClick();
        View noRecord = view.findViewById(R.id.noRecordLayout);
        TestDb.waitUntil(() -> noRecord.getVisibility() == View.VISIBLE);
        assertTrue(noRecord.getVisibility() == View.VISIBLE && rows(list) == 0);

        // A later insert must make the list visible again, so the fragment keeps observing after
        // it has been emptied.
        new HistoryRepository(App.getInstance()).insert(new History("Pug", "0.9", "file:///sdcard/pug.png", Arrays.asList("1.png")));
        TestDb.waitUntil(() -> rows(list) == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** Reads the file as MediaStore's own getBitmap does (Robolectric's answers every address with a picture). */
    @Implements(MediaStore.Images.Media.class)
    public static class ReadingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // For a missing file, openInputStream throws, so getBitmap throws IOException.
            // decodeStream returns null for data it cannot decode.
            try (InputStream input = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(input);
            }
        }
    }

    @Test
    @Config(shadows = ReadingMediaStore.class)
    public void aPhotoThatCanNoLongerBeReadLeavesItsRowEmpty() throws Exception {
        File photo = new File(App.getInstance().getFilesDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 7 by 5 PNG, so the first row has a file it can decode.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HistoryRepository repository = new HistoryRepository(App.getInstance());
        repository.insert(new History("Pug", "0.9", Uri.fromFile(photo).toString(), Arrays.asList("1.png")));
        // gone.png is never written, so its row cannot be read.
        File gone = new File(App.getInstance().getFilesDir(), "gone.png");
        repository.insert(new History("Boxer", "0.8", Uri.fromFile(gone).toString(), Arrays.asList("1.png")));

        RecyclerView list = host(HistoryFragment.newInstance()).findViewById(R.id.recyclerView_history_mainView);
        TestDb.waitUntil(() -> rows(list) == 2);
        // Rows keep insertion order: Pug first, then Boxer.
        ImageView read = list.getChildAt(0).findViewById(R.id.imageView_itemObservation_background);
        ImageView unreadable = list.getChildAt(1).findViewById(R.id.imageView_itemObservation_background);
        assertNotNull(((BitmapDrawable) read.getDrawable()).getBitmap());
        // An unreadable photo still gives the row a BitmapDrawable, but with no bitmap.
        assertNull(((BitmapDrawable) unreadable.getDrawable()).getBitmap());
    }
}
