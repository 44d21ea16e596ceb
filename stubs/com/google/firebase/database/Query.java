// Part of the in-memory Realtime Database replacement (see FirebaseDatabase): a location with an optional order
// and equality filter; queries are immutable, each call makes a new one.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final boolean orderByKey;
    private final Object equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, boolean orderByKey, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.orderByKey = orderByKey;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, false, equalTo);
    }

    public Query orderByKey() {
        return new Query(database, path, null, true, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, orderByKey, value);
    }

    /** Every location is held in memory already. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(listener, this, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    DataSnapshot snapshot() {
        Object value = database.read(path);
        // Without an order, children come back in stored order, whereas Firebase gives them by
        // key.
        if (value instanceof Map && (orderByChild != null || orderByKey)) {
            List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
            if (orderByChild != null) {
                List<Map.Entry<String, Object>> kept = new ArrayList<>();
                for (Map.Entry<String, Object> child : children) {
                    if (equalTo == null || equalTo.equals(childValue(child))) {
                        kept.add(child);
                    }
                }
                children = kept;
                // Ties, including children whose values are objects, keep stored order, since the
                // sort is stable; Firebase breaks them by key.
                children.sort(Comparator.comparing(this::childValue, Query::compareValues));
            } else {
                // Ordered by key, the equalTo value is never applied, so every child is kept;
                // Firebase would keep only the child with that key.
                children.sort((a, b) -> compareValues(asNumber(a.getKey()), asNumber(b.getKey())));
            }
            Map<String, Object> ordered = new LinkedHashMap<>();
            for (Map.Entry<String, Object> child : children) {
                ordered.put(child.getKey(), child.getValue());
            }
            value = ordered.isEmpty() ? null : ordered;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    private Object childValue(Map.Entry<String, Object> child) {
        return child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderByChild) : null;
    }

    private static Object asNumber(String key) {
        return key.matches("-?\\d{1,9}") ? Long.valueOf(key) : key;
    }

    /** Firebase's order: absent, booleans, numbers, strings, then objects. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null || rank(a) == 4) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }
}
