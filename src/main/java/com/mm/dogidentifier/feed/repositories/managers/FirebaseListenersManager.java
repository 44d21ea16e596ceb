package com.mm.dogidentifier.feed.repositories.managers;

import android.content.Context;

import com.google.firebase.database.ValueEventListener;
import com.mm.dogidentifier.ApplicationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the live database listeners a manager started, by the screen (context) they serve, so a screen closes its
 * own when it stops.
 */
public class FirebaseListenersManager {

    /**
     * Keyed by Context, so each screen is held here until closeListeners removes its entry.
     */
    private final Map<Context, List<ValueEventListener>> activeListeners = new HashMap<>();

    void addListenerToMap(Context context, ValueEventListener valueEventListener) {
        // Adding the same listener twice stores it twice.
        List<ValueEventListener> listeners = activeListeners.get(context);
        if (listeners == null) {
            listeners = new ArrayList<>();
            activeListeners.put(context, listeners);
        }
        listeners.add(valueEventListener);
    }

    public void closeListeners(Context context) {
        // The entry is removed before closing, so a second call for the same context does nothing.
        List<ValueEventListener> listeners = activeListeners.remove(context);
        if (listeners != null) {
            for (ValueEventListener listener : listeners) {
                ApplicationHelper.getDatabaseHelper().closeListener(listener);
            }
        }
    }
}
