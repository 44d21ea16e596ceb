/*
 * Robolectric tests for two informational screens. The privacy policy activity must load the URL
 * from its string resource into a WebView, and the about activity must host an AboutFragment whose
 * text shows the about text.
 */
package com.mm.dogidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.ui.fragments.AboutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void privacyPolicyLoadsThePolicyPage() {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        // The WebView is read as the first child of the content frame, so the cast fails unless
        // the activity puts it there directly.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheAboutFragment() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof AboutFragment);
        // As above, the fragment's text view must be the direct first child of the content frame.
        TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.about_text), text.getText().toString());
    }
}
