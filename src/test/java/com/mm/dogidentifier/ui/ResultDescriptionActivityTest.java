/*
 * Opens the breed description screen with a ParcelableResult extra and lays it out at a fixed
 * size. The test checks for two tabs, the second being the gallery. The description WebView must
 * load the Wikipedia page named after the label, and the gallery must be a three-column grid with
 * one cell per bundled image name.
 */
package com.mm.dogidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.TestDb;
import com.mm.dogidentifier.utils.ParcelableResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultDescriptionActivityTest {

    @After
    public void tearDown() throws Exception {
        // Clears the database state the activity may have written.
        TestDb.reset();
    }

    @Test
    public void showsWikipediaDescriptionAndGalleryGridOfBundledImages() {
        // The result carries label "Golden retriever" and two image names, which the gallery must
        // show as its two items.
        Intent intent = new Intent(App.getInstance(), ResultDescriptionActivity.class).putExtra("parcelableResult",
                new ParcelableResult("Golden retriever", "", "0.8", Arrays.asList("1.png", "2.png")));
        ResultDescriptionActivity activity = Robolectric.buildActivity(ResultDescriptionActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // Measuring and laying out at 480 x 1600 lets the gallery's RecyclerView create child
        // views, which the final assertion counts.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);

        TabLayout tabs = activity.findViewById(R.id.tabbed_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.gallery), ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        WebView webView = activity.findViewById(R.id.webView_descriptionFragment_flowerDescriptionWiki);
        // The label is appended as is, space included, after the wiki path.
        assertEquals("https://en.wikipedia.org/wiki/Golden retriever", shadowOf(webView).getLastLoadedUrl());

        RecyclerView gallery = activity.findViewById(R.id.galleryRecyclerview);
        // Three columns but only two items, so both cells fit and appear as children.
        assertEquals(3, ((GridLayoutManager) gallery.getLayoutManager()).getSpanCount());
        assertEquals(2, gallery.getAdapter().getItemCount());
        assertEquals(2, gallery.getChildCount());
    }
}
