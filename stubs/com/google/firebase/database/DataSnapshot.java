// Part of the in-memory Realtime Database replacement (see FirebaseDatabase): the data at a location when read.
// As in Firebase, a node whose keys are all indices reads back as a list; objects are filled by field name.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return plain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        Gson gson = new Gson();
        return value == null ? null : gson.fromJson(gson.toJsonTree(plain(value)), valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    private static Object plain(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = (Map<String, Object>) value;
        boolean indexed = true;
        int size = 0;
        for (String childKey : map.keySet()) {
            indexed &= childKey.matches("\\d{1,9}");
            size = indexed ? Math.max(size, Integer.parseInt(childKey) + 1) : size;
        }
        // Any node whose keys are all digits becomes a list here, sized to the largest index plus
        // one with null gaps (keys 0 and 100 give 101 items), whereas Firebase keeps a node as a
        // map when fewer than half its indices are filled.
        if (indexed) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list.add(plain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : map.entrySet()) {
            copy.put(child.getKey(), plain(child.getValue()));
        }
        return copy;
    }
}
