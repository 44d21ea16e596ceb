// Part of the in-memory Firestore replacement (see FirebaseFirestore): immutable, as in Firestore, so each call
// returns a new query and leaves this one as it was.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final Map<String, Map<String, Object>> documents;
    private final String whereField;
    private final Object whereValue;
    private final String orderField;
    private final Direction direction;

    Query(Map<String, Map<String, Object>> documents, String whereField, Object whereValue, String orderField, Direction direction) {
        this.documents = documents;
        this.whereField = whereField;
        this.whereValue = whereValue;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query whereEqualTo(String field, Object value) {
        // A second call replaces the first filter, whereas Firestore applies both.
        return new Query(documents, field, value, orderField, direction);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(documents, whereField, whereValue, field, direction);
    }

    public Task<QuerySnapshot> get() {
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (documents) {
            for (Map<String, Object> document : documents.values()) {
                if (whereField == null || Objects.equals(document.get(whereField), whereValue)) {
                    result.add(document);
                }
            }
        }
        if (orderField != null) {
            result.sort((a, b) -> {
                // Values compare as text, so 10 sorts before 9, whereas Firestore orders numbers
                // numerically.
                int order = String.valueOf(a.get(orderField)).compareTo(String.valueOf(b.get(orderField)));
                return direction == Direction.DESCENDING ? -order : order;
            });
        }
        return Tasks.forResult(new QuerySnapshot(result));
    }
}
