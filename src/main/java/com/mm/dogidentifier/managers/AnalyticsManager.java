/*
 * Logs a Firebase Analytics event under the given name with a single "source" string parameter;
 * the lazily created shared instance holds no state and takes the context from App on every call.
 */
package com.mm.dogidentifier.managers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mm.dogidentifier.App;

public class AnalyticsManager {
    private static AnalyticsManager instance;

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void sendAnalytics(String eventName, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        FirebaseAnalytics.getInstance(App.getContext()).logEvent(eventName, bundle);
    }
}
