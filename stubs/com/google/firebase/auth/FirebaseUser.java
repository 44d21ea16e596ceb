// Plain stand-in for Firebase Authentication (see FirebaseAuth): a signed-in user, never made here.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
