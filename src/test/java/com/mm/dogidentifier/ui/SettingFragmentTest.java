/*
 * Hosts SettingFragment in a minimal activity to test the language spinner. The Host counts
 * recreate() instead of relaunching. Choosing position 3 must store "fa" and that position, then
 * restart the app at SplashActivity in a cleared new task and finish the host. After the default
 * locale is reset to English and the managers are refreshed, a new MainActivity must switch the
 * default locale back to the stored language. The rule supplies the backend and the saved locale
 * is restored after the test.
 */
package com.mm.dogidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.BackendRule;
import com.mm.dogidentifier.feed.Screens;
import com.mm.dogidentifier.ui.fragments.SettingFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    @Rule
    public BackendRule server = new BackendRule();
    /**
     * Saved because MainActivity changes the process-wide default locale, which later tests must
     * not inherit.
     */
    private final Locale locale = Locale.getDefault();

    /**
     * A plain host that only counts recreate(): Robolectric would relaunch the host that the fragment has just
     * finished, and the relaunched spinner reports its restored choice twice, so the fragment would restart again.
     */
    public static class Host extends AppCompatActivity {
        int recreated;

        @Override
        public void recreate() {
            recreated++;
        }
    }

    @After
    public void resetLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void choosingALanguageStoresItAndRestartsTheAppInIt() throws Exception {
        Host host = Robolectric.setupActivity(Host.class);
        // commitNow attaches the fragment synchronously; the idle() that follows runs anything its
        // views posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceManager preferences = PreferenceManager.getInstance(host);

        ((Switch) host.findViewById(R.id.notificationSwitch)).performClick();
        assertEquals(host.getString(R.string.notificationOff), ShadowToast.getTextOfLatestToast());

        Spinner languages = host.findViewById(R.id.spinner_settings_languageSettings);
        // Position 3 in the spinner is expected to map to the language code "fa".
        languages.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fa", preferences.getString(PreferenceManager.Key.LANGUAGE, null));
        assertEquals(3, preferences.getInt(PreferenceManager.Key.LANGUAGE_ARRAY_POSITION));
        Intent restart = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Exactly these two flags, so the restart clears the old task instead of stacking a new
        // splash on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(host.isFinishing());
        assertTrue(host.recreated > 0);

        // Forcing English first shows that MainActivity, not leftover state, brings back "fa" from
        // preferences.
        Locale.setDefault(Locale.ENGLISH);
        Screens.freshManagers();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("fa", Locale.getDefault().getLanguage());
    }
}
