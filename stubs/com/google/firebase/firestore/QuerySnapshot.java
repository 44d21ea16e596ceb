// Part of the in-memory Firestore replacement (see FirebaseFirestore): the documents a query matched.
package com.google.firebase.firestore;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuerySnapshot {
    final List<Map<String, Object>> documents;

    QuerySnapshot(List<Map<String, Object>> documents) {
        this.documents = documents;
    }

    /** The documents as objects of the given class, field by field. */
    public <T> List<T> toObjects(Class<T> clazz) {
        Gson gson = new Gson();
        List<T> objects = new ArrayList<>();
        for (Map<String, Object> document : documents) {
            objects.add(gson.fromJson(gson.toJsonTree(document), clazz));
        }
        return objects;
    }
}
