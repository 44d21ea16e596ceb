/*
 * Tests the scan tab of MainActivity, from tapping a picture source to the dialog shown after
 * labelling. setUp opens the tab through the bottom navigation. The camera case checks the
 * permission request, writes a JPEG where the capture intent asks and returns it. The gallery case
 * runs the real cropping screen on a picked picture. In both, the labelled bitmap lands in
 * BitmapHelper and no dog is found; the dialog's Proceed button leads to cropping, and its
 * positive button keeps the user on the scan screen.
 */
package com.mm.dogidentifier.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.BackendRule;
import com.mm.dogidentifier.feed.Screens;
import com.mm.dogidentifier.ui.CroppingActivity;
import com.mm.dogidentifier.ui.MainActivity;
import com.mm.dogidentifier.utils.BitmapHelper;
import com.mm.dogidentifier.utils.FileUtil;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Native graphics make compress write real image files and make decoding give their true width and
 * height, which the size checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanFragmentTest {

    @Rule
    public BackendRule server = new BackendRule();

    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        Screens.freshManagers();
        activity = Robolectric.setupActivity(MainActivity.class);
        shadow = shadowOf(activity);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView_main_fragmentSwitcher)).setSelectedItemId(R.id.menu_scan);
        // Lets the fragment change from the selection finish before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ScanFragment);
    }

    private void grantPermissions() {
        // Granting all three at the application makes the permission checks pass, so taps go
        // straight to the camera or the gallery.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void writePicture(File file, int width, int height, Bitmap.CompressFormat format) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The colour does not matter; only the size and format are checked later.
        picture.eraseColor(Color.rgb(160, 110, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(format, 90, out);
        }
    }

    /** The dialog shown when the labeller finds no listed label (its stand-in finds none). */
    private AlertDialog noDogDialog() {
        // Idling lets the labelling result show the dialog; its neutral button must be labelled
        // proceed.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.proceed), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        return dialog;
    }

    @Test
    public void takePictureAsksForPermissionsThenLabelsTheSavedCameraPictureAndProceedsToCropping() throws Exception {
        activity.findViewById(R.id.constraintLayout_main_takePicture).performClick();
        // Without permissions the tap only requests them, with REQUEST_WRITE_STORAGE_REQUEST_CODE.
        assertEquals(ScanFragment.REQUEST_WRITE_STORAGE_REQUEST_CODE, shadow.getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        // Drains every start-for-result recorded so far and checks that none is the camera.
        for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }

        grantPermissions();
        activity.findViewById(R.id.constraintLayout_main_takePicture).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(ScanFragment.CAPTURE_IMAGE, camera.requestCode);
        // FileUtil turns the output URI back into its file, so the test writes where the fragment
        // will read.
        File file = FileUtil.getInstance(activity).getImageFile(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writePicture(file, 64, 48, Bitmap.CompressFormat.JPEG);

        // Data is null, since a camera writing to EXTRA_OUTPUT returns none; the fragment reads
        // the file.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A width of 64 proves the bitmap came from the file just written; its path and file URI
        // are stored too.
        assertEquals(64, BitmapHelper.getInstance().getBitmap().getWidth());
        assertEquals(file.getAbsolutePath(), PreferenceManager.getInstance(activity).getString(PreferenceManager.Key.IMAGE_PATH, ""));
        assertEquals(Uri.fromFile(file).toString(), PreferenceManager.getInstance(activity).getString(PreferenceManager.Key.IMAGE_URI, ""));

        AlertDialog dialog = noDogDialog();
        // Cleared so that the next start read is the one the Proceed click causes.
        shadow.clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CroppingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPictureIsCroppedSquareThenLabelledAndRetryStaysOnTheScanScreen() throws Exception {
        grantPermissions();
        activity.findViewById(R.id.constraintlayout_main_selectFromGallery).performClick();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser wraps an intent for any image type.
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        File picture = File.createTempFile("picked", ".jpg", activity.getCacheDir());
        writePicture(picture, 300, 200, Bitmap.CompressFormat.JPEG);
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked picture goes to the cropping library's activity rather than straight to
        // labelling.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup cropScreen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The crop screen's second child is pressed to finish with a result; the test depends on
        // that position.
        cropScreen.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result is fed back under the crop request, as the system would return it.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        Bitmap labelled = BitmapHelper.getInstance().getBitmap();
        // The 300 by 200 picture is cropped square, so both sides are 200, the shorter edge.
        assertEquals(200, labelled.getWidth());
        assertEquals(200, labelled.getHeight());
        AlertDialog dialog = noDogDialog();
        shadow.clearNextStartedActivities();
        // The positive button closes the dialog and starts no activity, so the user stays on the
        // scan screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadow.getNextStartedActivity());
    }
}
