/*
 * Builds the settings screen, which has a notification toggle, an optional banner ad, links to the
 * privacy policy and about screens, and a language picker. Stored preferences are read once when
 * the view is created, to set the initial switch state, the spinner selection and whether ads
 * show. Later user actions write back to the same preferences. Choosing a language runs
 * changeLanguage, then setLocal: the app locale is switched, the choice is saved, and the app
 * restarts from the splash screen.
 */
package com.mm.dogidentifier.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.mopub.MoPubAdsManager;
import com.mm.dogidentifier.ui.AboutActivity;
import com.mm.dogidentifier.ui.PrivacyPolicyActivity;
import com.mm.dogidentifier.ui.SplashActivity;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingFragment extends Fragment {
    PreferenceManager preferenceManager;
    ImageButton imageButtonSelectLanguage, homeScreenButton;
    Spinner spinnerSelectLanguage;
    Button privacyPolicyButton, aboutButton;
    View view;
    Activity activity;
    Switch notificationSwithButton;
    ConstraintLayout observationView;
    MoPubView adView;
    /**
     * Counts selection callbacks so that the spinner's first one can be told apart from later
     * ones.
     */
    int check;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment system, which adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        activity = this.getActivity();
        notificationSwithButton = view.findViewById(R.id.notificationSwitch);
        preferenceManager = PreferenceManager.getInstance(activity);
        Answers.getInstance().logCustom(new CustomEvent(" Settings Activity"));
        adView = view.findViewById(R.id.adView);
        imageButtonSelectLanguage = view.findViewById(R.id.imageButton_settings_dropdownSelectLanguage);
        spinnerSelectLanguage = view.findViewById(R.id.spinner_settings_languageSettings);
        privacyPolicyButton = view.findViewById(R.id.button_settings_privacyPolicy);
        aboutButton = view.findViewById(R.id.button_settings_about);
        // With no stored value the switch starts on, so notifications count as enabled by default.
        notificationSwithButton.setChecked(preferenceManager.getBoolean(PreferenceManager.Key.NOTIFICATION_STATE, true));
        notificationSwithButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The new state is saved before the toast, so it persists even if the toast is never
            // seen.
            preferenceManager.put(PreferenceManager.Key.NOTIFICATION_STATE, isChecked);
            if (isChecked)
                Toast.makeText(activity, activity.getString(R.string.notificationOn), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity, activity.getString(R.string.notificationOff), Toast.LENGTH_SHORT).show();
        });

        // The banner loads only when the ads-free flag is false or was never stored.
        if (!preferenceManager.getBoolean(PreferenceManager.Key.IS_APP_ADS_FREE, false)) {
            MoPubAdsManager.getInstance().showMoPubBanner(activity.getString(R.string.MoPubBanner), adView);
        }
        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, PrivacyPolicyActivity.class));
            }
        });
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, AboutActivity.class));
            }
        });
        //setlanguage

        List<String> spinnerList = new ArrayList<>();
        // The list order is significant: each index must match the language code chosen for the
        // same position in changeLanguage, and that index is what gets saved.
        spinnerList.add("English Us");
        spinnerList.add("اردو");
        spinnerList.add("ألعربيه");
        spinnerList.add("فارسی");
        spinnerList.add("Türkçe");
        spinnerList.add("français");
        spinnerList.add("िन्दी");
        spinnerList.add("中文");
        spinnerList.add("Русский");
        spinnerList.add("български");
        spinnerList.add("español");
        spinnerList.add("português");

        ArrayAdapter<String> languageArrayAdapter = new ArrayAdapter<String>(activity, R.layout.item_spinner, spinnerList);
        spinnerSelectLanguage.setAdapter(languageArrayAdapter);
        // Restores the saved index, falling back to 0, the first entry, when none is stored.
        spinnerSelectLanguage.setSelection(preferenceManager.getInt(PreferenceManager.Key.LANGUAGE_ARRAY_POSITION, 0));
        imageButtonSelectLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown icon opens the same popup as tapping the spinner itself.
                spinnerSelectLanguage.performClick();
            }
        });
        // the first selection callback comes from setup, not from the user
        check = 0;
        spinnerSelectLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Setting the adapter and initial selection fires one callback with check at 0.
                // Only callbacks after that reach changeLanguage.
                if (check > 0) {
                    changeLanguage(i);
                }
                check++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner's refresh and listeners end with the view that holds it.
        adView.destroy();
    }

    private void changeLanguage(int position) {
        // Maps the list index to a language code. For example, index 4 becomes "tr" and index 11
        // becomes "pt". Any index outside 0 to 11 changes nothing.
        if (position == 0) {
            setLocal("en", position);
            activity.recreate();
        } else if (position == 1) {
            setLocal("ur", position);
            activity.recreate();
        } else if (position == 2) {
            setLocal("ar", position);
            activity.recreate();
        } else if (position == 3) {
            setLocal("fa", position);
            activity.recreate();
        } else if (position == 4) {
            setLocal("tr", position);
            activity.recreate();
        } else if (position == 5) {
            setLocal("fr", position);
            activity.recreate();
        } else if (position == 6) {
            setLocal("hi", position);
            activity.recreate();
        } else if (position == 7) {
            setLocal("zh", position);
            activity.recreate();
        } else if (position == 8) {
            setLocal("ru", position);
            activity.recreate();
        } else if (position == 9) {
            setLocal("bg", position);
            activity.recreate();
        } else if (position == 10) {
            setLocal("es", position);
            activity.recreate();
        } else if (position == 11) {
            setLocal("pt", position);
            activity.recreate();
        }
    }


    private void setLocal(String lang, int position) {
        // A Locale built from only a language code, such as "fr", has no country part.
        Locale myLocale = new Locale(lang);
        // Changing the JVM default affects Locale-dependent formatting across the process, not
        // only resource lookup.
        Locale.setDefault(myLocale);
        // Updates the application-level Resources, so strings loaded through the application
        // context afterwards resolve in the new language.
        Configuration config = App.getInstance().getBaseContext().getResources().getConfiguration();
        config.setLocale(myLocale);
        App.getInstance().getResources().updateConfiguration(config, App.getInstance().getResources().getDisplayMetrics());

        preferenceManager.put(PreferenceManager.Key.LANGUAGE, lang);
        preferenceManager.put(PreferenceManager.Key.LANGUAGE_ARRAY_POSITION, position);
        // Selection callbacks arrive on the UI thread, and Activity.runOnUiThread runs the task
        // immediately in that case. The restart therefore begins before changeLanguage continues.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, SplashActivity.class);
                // NEW_TASK with CLEAR_TASK removes the existing activity stack, so every screen is
                // rebuilt from the splash screen with the new configuration.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                activity.finish();
            }
        });
    }

}
