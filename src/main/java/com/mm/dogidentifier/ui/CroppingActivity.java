/*
 * The picture is read from the shared BitmapHelper instance rather than from the intent, so it
 * must be stored there before this activity starts, and ResultActivity is then started with no
 * extras.
 */
package com.mm.dogidentifier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.utils.BitmapHelper;

/**
 * Shows the picture to identify and, once the user confirms it, opens ResultActivity on it.
 */
public class CroppingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropping);
        ImageView imageView = findViewById(R.id.croppingImageView);
        imageView.setImageBitmap(BitmapHelper.getInstance().getBitmap());
        // Each tap starts another ResultActivity while this activity stays on the back stack.
        findViewById(R.id.identifyButton).setOnClickListener(view ->
                startActivity(new Intent(CroppingActivity.this, ResultActivity.class)));
    }
}
