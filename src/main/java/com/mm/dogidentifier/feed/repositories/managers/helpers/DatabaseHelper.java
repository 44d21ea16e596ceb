/*
 * Hands out references to the Realtime Database root, to Storage under images/, and to the
 * Firestore followedPosts collection. It also maps each attached ValueEventListener to the Query
 * it listens on, so that the listener can be detached later.
 */
package com.mm.dogidentifier.feed.repositories.managers.helpers;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry points to the Firebase stores, and the live listeners still attached to them so they can be closed.
 */
public class DatabaseHelper {

    private final FirebaseDatabase database = FirebaseDatabase.getInstance();
    private final FirebaseStorage storage = FirebaseStorage.getInstance();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Keyed by listener, so registering the same listener again replaces its query, and only the
     * last query can be closed here.
     */
    private final Map<ValueEventListener, Query> activeListeners = new HashMap<>();

    public DatabaseReference getDatabaseReference() {
        return database.getReference();
    }

    public StorageReference getOriginImageStorageRef(String imageTitle) {
        return storage.getReference().child("images").child(imageTitle);
    }

    public CollectionReference getFollowedPostCollectionRef() {
        return firestore.collection("followedPosts");
    }

    public void addActiveListener(ValueEventListener listener, Query query) {
        activeListeners.put(listener, query);
    }

    /**
     * The entry is removed before detaching, so an unknown or already closed listener finds no
     * query and is ignored.
     */
    public void closeListener(ValueEventListener listener) {
        Query query = activeListeners.remove(listener);
        if (query != null) {
            query.removeEventListener(listener);
        }
    }
}
