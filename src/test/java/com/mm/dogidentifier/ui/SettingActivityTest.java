/*
 * Checks the settings screen. One click of the notification switch stores the off state with a
 * notificationOff toast. The privacy policy and about buttons start PrivacyPolicyActivity and
 * AboutActivity, each read from the shadow's queue of started activities.
 */
package com.mm.dogidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void switchIsStoredWithToastAndButtonsOpenTheirScreens() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        Switch notificationSwitch = activity.findViewById(R.id.notificationSwitch);

        notificationSwitch.performClick();
        // The read uses true as its fallback, so false proves the click actually wrote the off
        // state.
        assertFalse(PreferenceManager.getInstance(activity).getBoolean(PreferenceManager.Key.NOTIFICATION_STATE, true));
        assertEquals(activity.getString(R.string.notificationOff), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button_settings_privacyPolicy).performClick();
        // Each button is checked against the next queued start, so the two checks rely on this
        // order.
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.button_settings_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
