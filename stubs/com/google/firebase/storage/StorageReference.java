// Plain stand-in for Firebase Storage (see FirebaseStorage): a path in the bucket.
package com.google.firebase.storage;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /**
     * Empty names pass here; Firebase Storage rejects a null or empty child name.
     */
    public StorageReference child(String pathString) {
        return new StorageReference(path + "/" + pathString);
    }
}
