// Small working replacement for the Firebase Realtime Database (a server that can't be had here): one in-memory
// tree per process. Writes are stored at once; value listeners hear the data of their query on the main thread,
// first when they are added and again after each write at or under (or above) their location.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();
    private long lastPushTime;
    private int pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** Keys sort in the order they were made, like Firebase push ids. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        // These ids are decimal milliseconds plus a counter, unlike Firebase's 20-character ids;
        // both sort by creation time.
        return String.format("-%013d%04d", now, pushCount);
    }

    /** The stored value at the path (maps of plain values), copied; null when absent. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    /** Sets (or, for null, removes) the value at each path, then tells the listeners that overlap them. */
    void write(Map<List<String>, Object> values) {
        Map<ValueEventListener, Query> touched = new LinkedHashMap<>();
        synchronized (this) {
            for (Map.Entry<List<String>, Object> entry : values.entrySet()) {
                List<String> path = entry.getKey();
                Map<String, Object> parent = root;
                for (String key : path.subList(0, path.size() - 1)) {
                    Object child = parent.get(key);
                    if (!(child instanceof Map)) {
                        child = new LinkedHashMap<String, Object>();
                        parent.put(key, child);
                    }
                    parent = (Map<String, Object>) child;
                }
                Object value = copy(entry.getValue());
                if (value == null) {
                    parent.remove(path.get(path.size() - 1));
                } else {
                    parent.put(path.get(path.size() - 1), value);
                }
                for (Map.Entry<ValueEventListener, Query> listener : listeners.entrySet()) {
                    if (overlap(path, listener.getValue().path)) {
                        touched.put(listener.getKey(), listener.getValue());
                    }
                }
            }
        }
        for (Map.Entry<ValueEventListener, Query> listener : touched.entrySet()) {
            deliver(listener.getKey(), listener.getValue(), true);
        }
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        // Each listener is kept under one key, so adding it to a second query moves it there, and
        // removing it from any query stops it. Firebase keeps each query's listeners apart.
        listeners.put(listener, query);
        deliver(listener, query, true);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private synchronized boolean isListening(ValueEventListener listener) {
        return listeners.containsKey(listener);
    }

    void deliver(ValueEventListener listener, Query query, boolean live) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!live || isListening(listener)) {
                listener.onDataChange(query.snapshot());
            }
        });
    }

    private static boolean overlap(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /** Deep copy in stored form: maps with string keys, lists as index-keyed maps, whole numbers as Long. */
    private static Object copy(Object value) {
        if (value instanceof Map || value instanceof List) {
            Map<String, Object> map = new LinkedHashMap<>();
            if (value instanceof List) {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) {
                    map.put(String.valueOf(i), list.get(i));
                }
            } else {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    map.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object child = copy(entry.getValue());
                if (child != null) {
                    result.put(entry.getKey(), child);
                }
            }
            return result.isEmpty() ? null : result;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }
}
