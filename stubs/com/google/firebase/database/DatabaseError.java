// Part of the in-memory Realtime Database replacement (see FirebaseDatabase): nothing is ever denied or lost in
// memory, so no read is cancelled with one of these.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
