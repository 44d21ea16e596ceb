/*
 * Settings screen with a notification switch, a native ad and buttons that open the privacy policy
 * and about screens. The switch reads its starting state from PreferenceManager and writes each
 * change straight back. Each button sends an analytics event and then starts its activity.
 */
package com.mm.dogidentifier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.managers.AdsManager;
import com.mm.dogidentifier.managers.AnalyticsManager;

public class SettingActivity extends AppCompatActivity {

    FrameLayout adView_Settings;
    Switch notificationSwithButton;
    ConstraintLayout observationView;
    Button privacyPolicyButton, aboutButton;
    PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        notificationSwithButton = findViewById(R.id.notificationSwitch);
        preferenceManager = PreferenceManager.getInstance(this);
        adView_Settings = findViewById(R.id.adView_Settings);
        privacyPolicyButton = findViewById(R.id.button_settings_privacyPolicy);
        aboutButton = findViewById(R.id.button_settings_about);

        // With no stored value, notifications count as on.
        notificationSwithButton.setChecked(preferenceManager.getBoolean(PreferenceManager.Key.NOTIFICATION_STATE, true));
        notificationSwithButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The new state is saved before the toast, so it persists even if the user leaves at
            // once.
            preferenceManager.put(PreferenceManager.Key.NOTIFICATION_STATE, isChecked);

            if (isChecked) {
                Toast.makeText(this, this.getString(R.string.notificationOn), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, this.getString(R.string.notificationOff), Toast.LENGTH_SHORT).show();
            }
        });
        // Loads a native ad into the adView_Settings frame using the media ad layout.
        AdsManager.getInstance().loadNative(adView_Settings, getLayoutInflater(), R.layout.native_ad_layout_media);

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the privacy policy screen starts.
                AnalyticsManager.getInstance().sendAnalytics("privacy_policy_shown", "settings_privacy_btn_clicked");
                startActivity(new Intent(SettingActivity.this, PrivacyPolicyActivity.class));
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the privacy button, with the about-screen event names.
                AnalyticsManager.getInstance().sendAnalytics("about_screen_shown", "settings_about_btn_clicked");
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
    }

}
