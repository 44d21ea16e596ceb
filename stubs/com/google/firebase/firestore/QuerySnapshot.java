// Part of the in-memory Firestore replacement (see FirebaseFirestore): the documents a query matched.
package com.google.firebase.firestore;

import java.util.List;
import java.util.Map;

public class QuerySnapshot {
    final List<Map<String, Object>> documents;

    QuerySnapshot(List<Map<String, Object>> documents) {
        this.documents = documents;
    }
}
