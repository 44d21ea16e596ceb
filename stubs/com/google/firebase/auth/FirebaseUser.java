// Plain stand-in for Firebase Authentication (see FirebaseAuth): a signed-in user.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
