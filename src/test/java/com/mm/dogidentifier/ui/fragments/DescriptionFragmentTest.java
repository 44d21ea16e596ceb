package com.mm.dogidentifier.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.TestDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DescriptionFragmentTest {

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    @Test
    public void showsTheWikipediaPageOfTheLabel() {
        DescriptionFragment fragment = new DescriptionFragment();
        Bundle args = new Bundle();
        args.putString("label", "Dalmatian");
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView webView = fragment.getView().findViewById(R.id.webView_descriptionFragment_flowerDescriptionWiki);
        assertEquals("https://en.wikipedia.org/wiki/Dalmatian", shadowOf(webView).getLastLoadedUrl());
    }
}
