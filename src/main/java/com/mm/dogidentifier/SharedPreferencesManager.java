/*
 * Wraps the separate private file "shared_preferences" with plain string keys; absent keys read as
 * null for strings and false for booleans, and writes use apply.
 */
package com.mm.dogidentifier;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {
    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call; it keeps only the application context, so passing an
     * Activity does not keep that Activity alive.
     */
    public static SharedPreferencesManager getInstance(Context context) {
        return new SharedPreferencesManager(context);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
