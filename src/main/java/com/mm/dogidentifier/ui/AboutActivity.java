/*
 * Hosts AboutFragment as the whole content view; the fragment is added only on a fresh start,
 * since after recreation the fragment manager restores the existing one.
 */
package com.mm.dogidentifier.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.dogidentifier.ui.fragments.AboutFragment;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AboutFragment())
                    .commit();
        }
    }
}
