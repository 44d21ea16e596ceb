// Small working replacement for android-image-cropper's crop screen (not served here): it shows the picture and, on
// "Crop", cuts the window the builder's settings ask for (the largest centred square when the aspect ratio is fixed,
// else the whole picture), scales it down to fit the requested size, saves it as a JPEG in the cache folder and
// hands its file uri back; a window under the minimum result size is answered with an error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * onCreate decodes the source uri and shows it above a Crop button, and crop() reads its settings
 * from the same intent's extras, so both rely on the builder having set them; every outcome,
 * success or error, leaves through finishWith, which sets the result and closes the screen. Unlike
 * the library, whose crop window the user can drag and resize, nothing on this screen can be
 * moved.
 */
public class CropImageActivity extends Activity {
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
            return;
        }
        if (picture == null) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, new IOException("Cannot decode " + source));
            return;
        }
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(picture);
        Button cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(v -> crop());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(cropButton);
        setContentView(layout);
    }

    private void crop() {
        Intent intent = getIntent();
        int[] minSize = intent.getIntArrayExtra(CropImage.CROP_IMAGE_EXTRA_MIN_RESULT_SIZE);
        int[] requestedSize = intent.getIntArrayExtra(CropImage.CROP_IMAGE_EXTRA_REQUESTED_SIZE);
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (intent.getBooleanExtra(CropImage.CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO, false)) {
            width = height = Math.min(width, height);
        }
        if (width < minSize[0] || height < minSize[1]) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null,
                    new IllegalStateException("Crop " + width + "x" + height + " is under the minimum result size"));
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
        float scale = 1f;
        if (requestedSize[0] > 0 && requestedSize[1] > 0) {
            scale = Math.min(1f, Math.min(requestedSize[0] / (float) width, requestedSize[1] / (float) height));
        }
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            finishWith(RESULT_OK, Uri.fromFile(file), null);
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
    }

    private void finishWith(int resultCode, Uri uri, Exception error) {
        setResult(resultCode, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(uri, error)));
        finish();
    }
}
