/*
 * Runs the picture identification flow under Robolectric with native graphics. A synthetic picture
 * is handed to CroppingActivity through the BitmapHelper singleton, and its identify button starts
 * ResultActivity. The test then waits for the classifier to publish a favourite breed. It checks
 * the favourite title and percentage and the two other matches in the grid. It also checks that
 * each run adds a history row, that the favourite button stores a favourite, and that destroying
 * the activity releases the interpreter. TestDb.reset() after each test clears the database the
 * runs write to.
 */
package com.mm.dogidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.TestDb;
import com.mm.dogidentifier.feed.Screens;
import com.mm.dogidentifier.interfaces.database.ApplicationDataBase;
import com.mm.dogidentifier.interfaces.database.entities.History;
import com.mm.dogidentifier.utils.BitmapHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest {

    @After
    public void tearDown() throws Exception {
        // Each identification writes history, so the database is reset to keep runs from seeing
        // earlier rows.
        TestDb.reset();
    }

    /** A dark 70 x 70 picture with a bright band of ten rows from the given top row. */
    private static Bitmap bandedPicture(int top) {
        // Built from the top row down: for top 20, rows 20 to 29 are white and the other 60 rows
        // black.
        Bitmap picture = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        for (int y = top; y < top + 10; y++) {
            for (int x = 0; x < 70; x++) {
                picture.setPixel(x, y, Color.WHITE);
            }
        }
        return picture;
    }

    /** Confirms the picture on the cropping screen and waits for ResultActivity to show its best matches. */
    private static ActivityController<ResultActivity> identify(Bitmap picture) throws Exception {
        // The cropping screen reads its picture from this shared holder rather than from the
        // intent.
        BitmapHelper.getInstance().setBitmap(picture);
        CroppingActivity cropping = Robolectric.setupActivity(CroppingActivity.class);
        // assertSame checks the very bitmap instance reached the cropping view, not a copy.
        assertSame(picture, ((BitmapDrawable) ((ImageView) cropping.findViewById(R.id.croppingImageView)).getDrawable()).getBitmap());
        cropping.findViewById(R.id.identifyButton).performClick();
        Intent next = shadowOf(cropping).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class, next).setup();
        ResultActivity activity = controller.get();
        // Classification completes asynchronously; the title gaining text marks that results are
        // on screen.
        TestDb.waitUntil(() -> {
            TextView title = activity.findViewById(R.id.textView_results_favouiteTitle);
            return title != null && title.getText().length() > 0;
        });
        // Lays out the content view before the grid's children are read.
        Screens.layout(activity.findViewById(android.R.id.content));
        return controller;
    }

    private static String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void twoPicturesShowTheirBreedsWithPercentagesEachKeptInHistoryAndTheFavouriteStored() throws Exception {
        List<String> labels = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(App.getInstance().getAssets().open("labels.txt")))) {
            for (String line; (line = reader.readLine()) != null; ) {
                labels.add(line);
            }
        }
        // The classifier sees the picture scaled to 224 x 224; a band's rows pick the class whose part they fill.
        String percentMatch = App.getInstance().getString(R.string.percent_match);
        // With 224 / 70 = 3.2, a band at rows 0 to 9 covers about rows 0 to 32 after scaling, and
        // rows 20 to 29 cover about 64 to 96; these give label 0 and label 2.
        String[] expected = {labels.get(0), labels.get(2)};
        int[] bandTop = {0, 20};
        ActivityController<ResultActivity> controller = null;
        ResultActivity activity = null;
        for (int i = 0; i < 2; i++) {
            controller = identify(bandedPicture(bandTop[i]));
            activity = controller.get();
            assertEquals(expected[i], text(activity, R.id.textView_results_favouiteTitle));
            // One to three digits followed directly by the localized percent match text.
            assertTrue(text(activity, R.id.textView_results_favouritePercentage).matches("\\d{1,3}" + percentMatch));

            RecyclerView grid = activity.findViewById(R.id.recyclerView);
            // The grid holds exactly two other matches, each a known label distinct from the
            // favourite.
            assertEquals(2, grid.getChildCount());
            for (int row = 0; row < 2; row++) {
                String other = ((TextView) grid.getChildAt(row).findViewById(R.id.textView_resultItem_title)).getText().toString();
                assertTrue(labels.contains(other));
                assertNotEquals(expected[i], other);
                assertTrue(((TextView) grid.getChildAt(row).findViewById(R.id.textView_resultItem_percentMatch)).getText().toString()
                        .endsWith(percentMatch));
            }
        }

        LiveData<List<History>> history = ApplicationDataBase.getInstance(App.getInstance()).getHistoryDao().getAllHistory();
        // Room LiveData only queries while observed, so an empty observer is attached to make it
        // load.
        history.observeForever(rows -> { });
        TestDb.waitUntil(() -> history.getValue() != null && history.getValue().size() == 2);
        List<String> historyLabels = new ArrayList<>();
        for (History row : history.getValue()) {
            historyLabels.add(row.getLabel());
        }
        assertTrue(historyLabels.containsAll(Arrays.asList(expected)));

        // activity is the second run, so the favourite stored must be expected[1].
        activity.findViewById(R.id.imageButton_results_favourite).performClick();
        assertNotNull(TestDb.call(() -> ApplicationDataBase.getInstance(App.getInstance()).getFavouriteDao().getFavourite(expected[1])));

        // Leaving the screen closes its classifier's interpreter.
        Object classifier = ReflectionHelpers.getField(activity, "imageClassifierLite");
        // The classifier was read before destroy so the same object can be inspected after the
        // activity tears down.
        controller.destroy();
        assertNull(ReflectionHelpers.getField(classifier, "tflite"));
    }
}
