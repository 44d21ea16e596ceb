package com.mm.dogidentifier.feed.views;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.ui.MainActivity;

/**
 * Signs out: forgets the access token and profile id that sign-in kept, signs out of Firebase Auth and goes back
 * to a fresh main screen.
 */
public class LogoutActivity extends AppCompatActivity {

    /**
     * Has no layout of its own; it does its work and finishes in onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(this);
        // Storing null clears both keys, so checkProfile then reports NOT_AUTHORIZED.
        preferences.setString("ACCESS_TOKEN", null);
        preferences.setString("SERVER_ID", null);
        FirebaseAuth.getInstance().signOut();
        // The restart task clears the back stack, so no signed-in screen stays beneath the new
        // main screen.
        startActivity(Intent.makeRestartActivityTask(new ComponentName(this, MainActivity.class)));
        finish();
    }
}
