/*
 * Reads and writes typed values in the private preferences file named "preferences", keyed by the
 * Key enum's constant names. Each getInstance call builds a new wrapper over that file. Writes go
 * through apply, so reads see them at once and they reach disk in the background.
 */
package com.mm.dogidentifier;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    private final SharedPreferences preferences;

    /**
     * The constant names themselves are the stored keys, so renaming a constant loses any value
     * already saved under the old name.
     */
    public enum Key {
        DETECTED_LABEL, IMAGE_PATH, IMAGE_URI, IS_APP_ADS_FREE, IS_BIG_MODEL_DOWNLOADED,
        IS_FEED_FRAGMENT_FIRST_APPEARANCE, IS_IMAGE_FROM_RESULT_FRAGMENT, IS_RATE_US_PROCESS_DONE,
        LANGUAGE, LANGUAGE_ARRAY_POSITION, NOTIFICATION_STATE, RATING_DIALOG_COUNT,
        SCAN_FRAGMENT_COUNT, WHATS_NEW_APPEARED
    }

    private PreferenceManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static PreferenceManager getInstance(Context context) {
        return new PreferenceManager(context);
    }

    public void put(Key key, String value) {
        preferences.edit().putString(key.name(), value).apply();
    }

    public void put(Key key, int value) {
        preferences.edit().putInt(key.name(), value).apply();
    }

    public void put(Key key, boolean value) {
        preferences.edit().putBoolean(key.name(), value).apply();
    }

    public String getString(Key key, String defaultValue) {
        return preferences.getString(key.name(), defaultValue);
    }

    /**
     * Reads 0 when the key was never written.
     */
    public int getInt(Key key) {
        return getInt(key, 0);
    }

    public int getInt(Key key, int defaultValue) {
        return preferences.getInt(key.name(), defaultValue);
    }

    public boolean getBoolean(Key key, boolean defaultValue) {
        return preferences.getBoolean(key.name(), defaultValue);
    }
}
