// Part of the in-memory Firestore replacement (see FirebaseFirestore): a whole collection as a query.
package com.google.firebase.firestore;

import java.util.List;
import java.util.Map;

public class CollectionReference extends Query {

    CollectionReference(List<Map<String, Object>> documents) {
        super(documents, null, null, null, null);
    }
}
