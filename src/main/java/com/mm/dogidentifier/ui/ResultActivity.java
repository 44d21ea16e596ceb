/*
 * Shows a captured photo, classifies it with a TensorFlow Lite model and then shows the
 * best-matching labels in a fragment. onCreate picks the input size from whether the big model is
 * downloaded and scales the shared bitmap to that size. It then starts a scanning animation, and
 * the animation's start triggers ClassifyFrameTask on a background thread. When the task finishes
 * it hands the label text and the stored image path to BestMatchesFragment. The
 * isClassifierRunning flag links these steps: it blocks back navigation and decides whether
 * onDestroy may close the lite classifier.
 */
package com.mm.dogidentifier.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.databinding.ActivityResultBinding;
import com.mm.dogidentifier.tensorflow.Classifier;
import com.mm.dogidentifier.tensorflow.tensorFlowLite.ImageClassifierLite;
import com.mm.dogidentifier.ui.fragments.BestMatchesFragment;
import com.mm.dogidentifier.utils.BitmapHelper;
import com.mm.dogidentifier.utils.ParcelableClassifierRecognition;
import com.mm.dogidentifier.utils.TensorFlowLiteUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so each onCreate overwrites it for every instance. Its value is 299 or 224,
     * depending on the model.
     */
    static private int INPUT_SIZE = 299;
    Animation animation;
    private Classifier classifier;
    private ImageClassifierLite imageClassifierLite;
    private TensorFlowLiteUtils tensorFlowLiteUtils;
    View view;
    String uri;
    ActivityResultBinding binding;
    PreferenceManager preferenceManager;
    Bitmap bitmapForClassifier;
    Bitmap bitmap;
    boolean isClassifierRunning = false;
    /**
     * Accumulates parcelable copies of recognitions. classifyFrame only appends to it and never
     * clears it.
     */
    ArrayList<ParcelableClassifierRecognition> labelsList = new ArrayList<>();
    /**
     * Static, and reassigned on every onCreate. The task's onPostExecute uses it to swap in the
     * results fragment.
     */
    private static FragmentManager fragmentManager;
    String imageName;
    /**
     * Starts empty. onPostExecute treats an empty value as a failed classification.
     */
    private String labels = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_result);
        fragmentManager = getSupportFragmentManager();
        preferenceManager = PreferenceManager.getInstance(this);
        binding.okTextView.setOnClickListener(this);
        binding.retryTextView.setOnClickListener(this);
        animation = AnimationUtils.loadAnimation(this, R.anim.image_scanning_anim);

        // The bitmap comes from the BitmapHelper singleton, so the calling screen must store it
        // there before starting this activity. It may be null.
        bitmap = BitmapHelper.getInstance().getBitmap();
        binding.imageView.setImageBitmap(bitmap);

        // The big model takes 299x299 input and the default takes 224x224. The size is written
        // into ImageClassifierLite's static dimensions so the classifier's input buffer matches
        // the scaled bitmap. The aspect ratio is not kept, so a 4000x3000 photo becomes 224x224.
        if (preferenceManager.getBoolean(PreferenceManager.Key.IS_BIG_MODEL_DOWNLOADED, false)) {
            INPUT_SIZE = 299;
            ImageClassifierLite.DIM_IMG_SIZE_X = INPUT_SIZE;
            ImageClassifierLite.DIM_IMG_SIZE_Y = INPUT_SIZE;
            if (bitmap != null) {
                bitmapForClassifier = bitmap.createScaledBitmap(bitmap, INPUT_SIZE, INPUT_SIZE, false);
            }
        } else {
            INPUT_SIZE = 224;
            ImageClassifierLite.DIM_IMG_SIZE_X = INPUT_SIZE;
            ImageClassifierLite.DIM_IMG_SIZE_Y = INPUT_SIZE;
            if (bitmap != null) {
                bitmapForClassifier = bitmap.createScaledBitmap(bitmap, INPUT_SIZE, INPUT_SIZE, false);
            }
        }

        tensorFlowLiteUtils = new TensorFlowLiteUtils();
        // If loading fails, the error is only logged and imageClassifierLite stays null. The
        // task's classifyFrame call then throws a NullPointerException, which is caught, and the
        // screen ends with the error toast.
        try {
            imageClassifierLite = tensorFlowLiteUtils.getClassifier(ResultActivity.this);
        } catch (Exception e) {
            Log.d("Result Activity", "onCreate: " + e);
        }

        // Classification is started from the animation's start callback, so the scan runs while
        // the bar animates. The end and repeat callbacks do nothing.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isClassifierRunning = true;
                // Both the full bitmap and the scaled copy must exist. Otherwise the user sees an
                // error and the activity closes without classifying.
                if (bitmap != null && bitmapForClassifier != null) {
                    new ClassifyFrameTask(imageClassifierLite).execute(bitmapForClassifier);
                    binding.relativeLayout2.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(ResultActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.bar.setVisibility(View.VISIBLE);
        binding.bar.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (classifier != null) {
            classifier.close();
        }
        // A scan still running keeps using the lite classifier, so it is closed only when none runs.
        if (imageClassifierLite != null && !isClassifierRunning) {
            imageClassifierLite.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a scan runs. Afterwards it pops a fragment back-stack entry if
        // there is one, and only leaves the activity when the stack is empty.
        if (isClassifierRunning) {
            Toast.makeText(this, getString(R.string.wait_scanning), Toast.LENGTH_SHORT).show();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }

    }

    /**
     * Non-static inner task, so it reads and writes the activity's labels, bitmap, binding and
     * flag directly.
     */
    public class ClassifyFrameTask extends AsyncTask<Bitmap, Void, Void> {
        ImageClassifierLite imageClassifierLite;

        ClassifyFrameTask(ImageClassifierLite imageClassifierLite) {
            this.imageClassifierLite = imageClassifierLite;
        }

        @Override
        protected Void doInBackground(Bitmap... bitmapArry) {
            final String[] resultTextToShow = new String[1];
            try {
                // Runs the classifier 16 times on the same bitmap and keeps only the last result.
                // Each run's text is logged.
                int iteration_count = 16;
                for (int i = 0; i < iteration_count; i++) {
                    resultTextToShow[0] = imageClassifierLite.classifyFrame(bitmapArry[0]);
                    Log.d("classifier", "run:  iteration" + i + "   Result :" + resultTextToShow[0]);
                }
                labels = resultTextToShow[0];
            } catch (NullPointerException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(ResultActivity.this, App.getInstance().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (bitmap != null && !labels.isEmpty()) {
                isClassifierRunning = false;
                binding.bar.setVisibility(View.GONE);
                binding.constraintLayout2.setVisibility(View.GONE);
                binding.frameLayout.setVisibility(View.VISIBLE);
                uri = preferenceManager.getString(PreferenceManager.Key.IMAGE_PATH, "");
                uri = "file:///" + uri;
                Bundle bundle = new Bundle();
                bundle.putString("labels", labels);
                Log.d("LAbelsss", "run:  after annimation end " + labels);
                bundle.putString("uri", uri);
                BestMatchesFragment bestMatchesFragment = new BestMatchesFragment();
                bestMatchesFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.frameLayout, bestMatchesFragment).commitAllowingStateLoss();
            } else {
                Toast.makeText(ResultActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Scales the longer side to 1024 and keeps the aspect ratio. For 4000x3000 the width wins and
     * the height is 3000*1024/4000 = 768. For 3000x4000 the width is 768, and a square image
     * becomes 1024x1024. The scaled bitmap replaces the shared one in BitmapHelper before it is
     * saved.
     */
    private Uri saveImageToGallery() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = 1024;
        int newHeight = 1024;
        if (width > height) {
            newHeight = ((height * 1024) / width);
        } else {
            newWidth = ((width * 1024) / height);
        }
        bitmap = bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        BitmapHelper.getInstance().setBitmap(bitmap);
        return saveToInternalStorage(bitmap);
    }

    /**
     * Writes the bitmap as a full-quality JPEG into the app-private "imageDir". The file name is a
     * timestamp to the second plus "IdentifyImg", so two saves in the same second use the same
     * name. Write errors are only printed, and the file Uri is returned either way.
     */
    private Uri saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = null;
        mypath = new File(directory, dateFormat.format(new Date()) + "IdentifyImg");
        // The timestamp is formatted a second time here rather than reused from the file name
        // above.
        imageName = dateFormat.format(new Date()) + "IdentifyImg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            notifyMediaStoreScanner(mypath);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(mypath);
    }

    /**
     * Inserts the file into the MediaStore images collection and broadcasts a media-scan request
     * for it. If insertImage throws FileNotFoundException, the error is printed and no broadcast
     * is sent.
     */
    public final void notifyMediaStoreScanner(File file) {
        try {
            MediaStore.Images.Media.insertImage(this.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs classifier to be set, since it calls recognizeImage directly. Each recognition's id,
     * title, confidence and location is copied into a ParcelableClassifierRecognition.
     */
    private void classifyFrame(Bitmap bitmap) {
        List<Classifier.Recognition> results;
        results = classifier.recognizeImage(bitmap);

        List<ParcelableClassifierRecognition> classifierRecognitionsToSend = new ArrayList<>();
        ParcelableClassifierRecognition classifierRecognition;
        for (int i = 0; i < results.size(); i++) {
            classifierRecognition = new ParcelableClassifierRecognition(
                    results.get(i).getId(),
                    results.get(i).getTitle(),
                    results.get(i).getConfidence(),
                    results.get(i).getLocation()
            );
            classifierRecognitionsToSend.add(classifierRecognition);
        }
        labelsList.addAll(classifierRecognitionsToSend);
    }

    /**
     * Runs the lite classifier 16 times on a new thread. iteration_count is incremented before the
     * check, so it equals 15 at i = 14. The UI is then updated with the 15th result, and the 16th
     * run's result is not shown.
     */
    private void classifyFrameOfLiteModel(Bitmap bitmap, View view) {
        final String[] resultTextToShow = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                int iteration_count = 0;
                for (int i = 0; i < 16; i++) {
                    iteration_count++;
                    resultTextToShow[0] = imageClassifierLite.classifyFrame(bitmap);
                    Log.d("classifier", "run:  iteration" + i + "   Result :" + resultTextToShow[0]);

                    if (iteration_count == 15) {
                        // Views and toasts only work on the UI thread.
                        runOnUiThread(() -> {
                            if (bitmap != null) {

                                labels = resultTextToShow[0];
                                isClassifierRunning = false;
                                binding.bar.setVisibility(View.GONE);
                                binding.constraintLayout2.setVisibility(View.GONE);
                                binding.frameLayout.setVisibility(View.VISIBLE);
                                Bundle bundle = new Bundle();
                                bundle.putString("labels", labels);
                                Log.d("LAbelsss", "run:  after annimation end " + labels);
                                bundle.putString("uri", String.valueOf(uri));
                                BestMatchesFragment bestMatchesFragment = new BestMatchesFragment();
                                bestMatchesFragment.setArguments(bundle);
                                fragmentManager.beginTransaction().replace(R.id.frameLayout, bestMatchesFragment).commitAllowingStateLoss();

                            } else {
                                Toast.makeText(ResultActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
