/*
 * Lets the user pick a photo from the gallery or take one with the camera, then checks it with an
 * on-device image labeller before opening CroppingActivity. Gallery images go through a square
 * crop step first. Every accepted image is stored as a bitmap in BitmapHelper and as a URI and
 * file path in PreferenceManager. onCreateView also requests storage and camera permissions,
 * increments a persisted open counter, and loads a native ad and a cross-promotion banner. The
 * counter's parity picks which promoted entry the banner shows and links to, and the banner image
 * runs a repeating zoom in and out.
 */
package com.mm.dogidentifier.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.label.FirebaseVisionLabel;
import com.google.firebase.ml.vision.label.FirebaseVisionLabelDetector;
import com.google.firebase.ml.vision.label.FirebaseVisionLabelDetectorOptions;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.PreferenceManager;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.crossPromotion.CrossPromotionAds;
import com.mm.dogidentifier.crossPromotion.NodeModel;
import com.mm.dogidentifier.feed.utils.ValidationUtil;
import com.mm.dogidentifier.managers.AdsManager;
import com.mm.dogidentifier.managers.AnalyticsManager;
import com.mm.dogidentifier.ui.CroppingActivity;
import com.mm.dogidentifier.utils.BitmapHelper;
import com.mm.dogidentifier.utils.CameraUtils;
import com.mm.dogidentifier.utils.FileUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScanFragment extends Fragment implements CrossPromotionAds.LoadImageListener, View.OnClickListener {
    /**
     * Request code for the combined storage and camera permission request made in
     * requestAppPermissions.
     */
    public final static int REQUEST_WRITE_STORAGE_REQUEST_CODE = 121;
    /**
     * Request code for the camera capture intent; its result is handled in onActivityResult
     * together with cameraUrl.
     */
    public static final int CAPTURE_IMAGE = 185;

    public static final int PICK_IMAGE = 101;
    /**
     * 10 MiB, that is 10 * 1024 * 1024 bytes.
     */
    protected static final int MAX_FILE_SIZE_IN_BYTES = 10485760;
    public static SlidingRootNav navigation;
    String ITEM_SKU = "";
    public final static String FIRST_ITEM_SKU = "item_1.99";
    public final static String SECOND_ITEM_SKU = "item_2.99";
    public final static String THIRD_ITEM_SKU = "item_3.99";
    public final static String FORTH_ITEM_SKU = "item_4.99";

    PreferenceManager preferenceManager;
    ConstraintLayout takePictureLayout;
    ConstraintLayout openGalleryLayout;
    Toolbar toolbar;
    Activity activity;
    Context context;
    private boolean isAppInBackground = false;
    /**
     * Output URI handed to the camera app, which writes the photo there; onActivityResult reads it
     * back, so it must still be set when the result arrives.
     */
    private Uri cameraUrl = null;

    View view,mainScreenLayout;

    ImageView crossPromotionAdImageView,supportImageView;
    public ArrayList<NodeModel> nodeList;
    CrossPromotionAds crossPromotionAds;

    /**
     * Request code for the gallery chooser started in openGallery.
     */
    private final int PICK_IMAGE_REQUEST = 22;
    Uri imageUri;
    private AlertDialog exitDialog;
    private ConsentForm form;
    /**
     * Number of times this view has been created, persisted across launches. Even values show the
     * cross-promotion entry at index 0, odd values the entry at index 2.
     */
    int scanFragmentCount;

    private ConsentInformation consentInformation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_main, container, false);
        context = getContext();
        activity = (AppCompatActivity) getActivity();
        // Runs as soon as the view is created so the permission prompt appears before any button
        // is pressed; it returns at once if all three permissions are already granted.
        requestAppPermissions();
        consentInformation = ConsentInformation.getInstance(context);
        preferenceManager = PreferenceManager.getInstance(context);
        // Read, incremented and written back on every onCreateView, so recreating the view also
        // advances it. For example, a stored 4 becomes 5, which is odd and selects entry 2.
        scanFragmentCount = preferenceManager.getInt(PreferenceManager.Key.SCAN_FRAGMENT_COUNT);
        scanFragmentCount = scanFragmentCount + 1;
        preferenceManager.put(PreferenceManager.Key.SCAN_FRAGMENT_COUNT, scanFragmentCount);

        mainScreenLayout=view.findViewById(R.id.main_screen_layout);
        takePictureLayout = mainScreenLayout.findViewById(R.id.constraintLayout_main_takePicture);
        openGalleryLayout = mainScreenLayout.findViewById(R.id.constraintlayout_main_selectFromGallery);
        crossPromotionAdImageView = mainScreenLayout.findViewById(R.id.promotionAdsView);

        takePictureLayout.setOnClickListener(this);
        openGalleryLayout.setOnClickListener(this);

        // CrossPromotionAds calls imageLoaded on this fragment once its data is fetched.
        crossPromotionAds = new CrossPromotionAds(context, this);
        crossPromotionAds.getApplicationAd();
        initRemoveAds();
        FrameLayout adViewContainer = view.findViewById(R.id.adView_main);

        // Inflates a native ad layout without a media view into the container.
        AdsManager.getInstance().loadNative(adViewContainer, getLayoutInflater(), R.layout.native_ad_no_media_white);
        return view;
    }

    private void initRemoveAds() {
        LinearLayout linearLayout = view.findViewById(R.id.removeAdsLayout);
        // Alpha runs from invisible to fully visible. With REVERSE and INFINITE repeats, each
        // repeat plays the previous direction backwards, so the layout blinks without end.
        AlphaAnimation blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(150);//You can manage the time of the blink with this parameter
        blinkAnimation.setStartOffset(20);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        linearLayout.startAnimation(blinkAnimation);
    }

    /**
     * Called by CrossPromotionAds. When loaded is true, it wires the banner's click handler and,
     * if promotion entries exist, loads the chosen entry's GIF and starts the zoom loop. The
     * banner is made visible whenever loaded is true, even when there are no entries.
     */
    @Override
    public void imageLoaded(boolean loaded) {
        if (loaded) {
            nodeList = crossPromotionAds.getFbNodeModel();
            crossPromotionAdImageView.setOnClickListener(view -> {
                String link = null;
                if (nodeList != null && nodeList.size() > 0) {
                    try {
                        // Throws if the package named com.android.vending is not installed. Both
                        // branches choose the same link, so the throw only skips the analytics
                        // event.
                        App.getInstance().getPackageManager().getPackageInfo("com.android.vending", 0);
                        // Parity of the open count chooses the entry: a count of 6 uses index 0,
                        // and a count of 7 uses index 2.
                        if (scanFragmentCount % 2 == 0) {
                            link = nodeList.get(0).getReference_application_link();
                            AnalyticsManager.getInstance().sendAnalytics("insects_cp_ad_shown", "cp_btn_clicked");
                        } else {
                            link = nodeList.get(2).getReference_application_link();
                            AnalyticsManager.getInstance().sendAnalytics("cat_cp_ad_shown", "cp_btn_clicked");
                        }

                    } catch (Exception e) {
                        if (scanFragmentCount % 2 == 0) {
                            link = nodeList.get(0).getReference_application_link();
                        } else {
                            link = nodeList.get(2).getReference_application_link();
                        }
                    }

                    if (link != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        // Opens the link in a new task and as a separate recents document, not on
                        // top of this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                } else {
                    // Fallback when no entries are loaded: the package lookup result is ignored,
                    // and a fixed store page is opened either way.
                    try {
                        activity.getPackageManager()
                                .getPackageInfo("com.android.vending", 0);
                    } catch (Exception e) {

                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mm.spiders.identification"));

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    // Starts the zoom loop again with fresh animation objects and listeners.
                    setAnimation();
                }

            });

            // Uses the same parity rule as the click handler, so the GIF shown matches the link
            // that is opened.
            if (nodeList != null && nodeList.size() > 0) {

                String gifLink = null;
                if (scanFragmentCount % 2 == 0) {
                    gifLink = nodeList.get(0).getReference_application_gif_link();
                } else {
                    gifLink = nodeList.get(2).getReference_application_gif_link();
                }

                // Loaded with the application context, so the request is not tied to this
                // fragment's lifecycle.
                Glide.with(App.getInstance())
                        .load(gifLink)
                        .apply(new RequestOptions()
                                .fitCenter()
                        )
                        .into(crossPromotionAdImageView);
                setAnimation();
            }
            crossPromotionAdImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Both actions need camera, read and write permission. If any is missing, the prompt is
        // shown again, and the action does not run in this click.
        switch (view.getId()) {
            case R.id.constraintLayout_main_takePicture:
                AnalyticsManager.getInstance().sendAnalytics("scan_a_spider", "scan_btn_clicked");
                if (hasCameraPermissions() && hasWritePermissions() && hasReadPermissions()) {
                    openCamera();
                } else {
                    requestAppPermissions();
                }
                break;
            case R.id.constraintlayout_main_selectFromGallery:
                AnalyticsManager.getInstance().sendAnalytics("pick_a_spider_from_gallery", "gallery_btn_clicked");
                if (hasCameraPermissions() && hasWritePermissions() && hasReadPermissions()) {
                    openGallery();
                } else {
                    requestAppPermissions();
                }
                break;
        }
    }

    private void openGallery() {

        // When the crop library reports that the camera permission must be requested explicitly,
        // only that permission is requested and no picker opens in this call.
        // onRequestPermissionsResult does not act on this request code.
        if (CropImage.isExplicitCameraPermissionRequired(activity)) {
            // request permissions and handle the result in onRequestPermissionsResult()
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);

        } else {
            // ACTION_GET_CONTENT with an image MIME type, wrapped in a chooser so the user can
            // pick the source app.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(Intent.createChooser(intent, "Select Image from here..."),
                    PICK_IMAGE_REQUEST);
        }

    }

    private void openCamera() {
        // Null means no URI could be made, and then nothing is launched.
        cameraUrl = FileUtil.getInstance(activity).createImageUri();
        Log.d("IMAGE", "openCamera: " + cameraUrl);

        if (cameraUrl != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUrl);
            takePictureIntent.putExtra("return-data", true);
            // Started through the host activity, so Android delivers the result to the activity's
            // onActivityResult, not directly to this fragment.
            this.getActivity().startActivityForResult(takePictureIntent, CAPTURE_IMAGE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("IMAGE", "onActivityResult: " + requestCode);
        Log.d("IMAGE", "onActivityResult: " + resultCode);
        // Result of the crop step started for gallery images. On success, the cropped image's URI
        // goes to onImagePickedAction.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                Uri resultUri = result.getUri();
                try {
                    onImagePickedAction(resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The crop error is fetched, but the user sees only the generic message.
                Exception error = result.getError();
                Toast.makeText(context, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }

        }

        // These checks are separate ifs rather than else-if, so each request code is matched on
        // its own, whatever the crop check above found.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {

            Uri imageUri = data.getData();
            if (imageUri == null) return;

            // Gallery images first go through a fixed-ratio crop with guidelines, at least 100x100
            // pixels, with 1280x1280 requested. The result returns under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setFixAspectRatio(true)
                    .setMinCropResultSize(100, 100)
                    .setRequestedSize(1280, 1280).start(getContext(), this);
        }

        // Gallery path without the crop step. The image is decoded with sampling, and its URI,
        // plus its file path when one resolves, is stored before labelling.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                try {
                    Uri imageUri = data.getData();
                    Bitmap bitmap = CameraUtils.handleSamplingGalleryBitmap(context, imageUri);
                    String imagePath = CameraUtils.getPath(imageUri, context);
                    preferenceManager.put(PreferenceManager.Key.IMAGE_URI, String.valueOf(imageUri));
                    // An empty or unresolved path leaves the previously stored IMAGE_PATH
                    // unchanged.
                    if (imagePath != null && !imagePath.equals("")) {
                        preferenceManager.put(PreferenceManager.Key.IMAGE_PATH, imagePath);
                    }
                    BitmapHelper.getInstance().setBitmap(bitmap);
                    startCroppingActivity(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(context, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAPTURE_IMAGE
                && resultCode == Activity.RESULT_OK) {


            try {
                if (cameraUrl != null) {
                    // Decodes the captured photo with sampling and rotation correction. A null
                    // bitmap or a null cameraUrl shows the generic error.
                    Bitmap bitmap = CameraUtils.handleSamplingAndRotationBitmap(context, cameraUrl);
                    if (bitmap != null) {

                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                        // The captured file is overwritten in place with the re-encoded bitmap,
                        // and its file URI and absolute path are stored in preferences.
                        File destination = new File(CameraUtils.getRealPathFromURI(cameraUrl, context));
                        preferenceManager.put(PreferenceManager.Key.IMAGE_URI, String.valueOf(Uri.fromFile(destination)));
                        try (FileOutputStream fo = new FileOutputStream(destination)) {
                            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 70, fo);
                            fo.close();
                            preferenceManager.put(PreferenceManager.Key.IMAGE_PATH, destination.getAbsolutePath());
                            BitmapHelper.getInstance().setBitmap(scaledBitmap);
                            startCroppingActivity(scaledBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                // An IOException from decoding is only logged, and no message is shown on this
                // path.
                e.printStackTrace();
            }

        }
    }

    /**
     * Shared by the crop result and permission result paths. It decodes with rotation correction,
     * stores the URI and path, puts the bitmap in BitmapHelper and runs the label check.
     */
    private void onImagePickedAction(Uri uri) throws IOException {
        Bitmap bitmap = CameraUtils.handleSamplingAndRotationBitmap(activity, uri);
        String imagePath = CameraUtils.getPath(uri, context);
        preferenceManager.put(PreferenceManager.Key.IMAGE_URI, String.valueOf(uri));
        if (imagePath != null && !imagePath.equals("")) {
            preferenceManager.put(PreferenceManager.Key.IMAGE_PATH, imagePath);
        }
        BitmapHelper.getInstance().setBitmap(bitmap);
        startCroppingActivity(bitmap);
    }

    /**
     * Returns true only for a non-null URI that ValidationUtil accepts as an image and whose file
     * is at most MAX_FILE_SIZE_IN_BYTES. Otherwise it shows a toast for the first check that
     * failed; a null URI gives the general error.
     */
    public boolean isImageFileValid(Uri uri) {
        int message = R.string.error_general;
        boolean isValid = false;
        if (uri != null) {
            if (ValidationUtil.isImage(uri, context)) {
                // Size is read by treating the URI's path as a local file. File.length returns 0
                // when that path does not exist, and 0 passes the limit.
                File file = new File(uri.getPath());
                if (file.length() <= MAX_FILE_SIZE_IN_BYTES) {
                    isValid = true;
                } else {
                    message = R.string.error_bigger_file;
                }
            } else {
                message = R.string.error_incorrect_file_type;
            }
        }

        if (!isValid) {
            Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    /**
     * Labels the bitmap on the device and opens CroppingActivity directly if a dog label is found;
     * otherwise it asks whether to proceed anyway. A null bitmap shows a retake message instead.
     * The intent carries no extras, and every caller stores the bitmap in BitmapHelper before
     * calling.
     */
    private void startCroppingActivity(Bitmap bitmap) {

        if (bitmap != null) {
            List<String> imageLabels = new ArrayList<>();
            FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(bitmap);

            // Labels scored below 0.8 confidence are dropped.
            FirebaseVisionLabelDetectorOptions options =
                    new FirebaseVisionLabelDetectorOptions.Builder()
                            .setConfidenceThreshold(0.8f)
                            .build();
            FirebaseVisionLabelDetector detector = FirebaseVision.getInstance()
                    .getVisionLabelDetector(options);

            // Detection is asynchronous and has only a success listener, so a failed detection
            // leads to no navigation and no message.
            detector.detectInImage(image)
                            .addOnSuccessListener(
                                    labels -> {
                                        for (FirebaseVisionLabel label : labels) {
                                            imageLabels.add(label.getLabel());
                                        }

                                        Log.d("ImageLabels", "onSuccess: " + imageLabels);
                                        // Exact, case-sensitive matches against six spellings; a
                                        // label such as "Dog breed" would not match.
                                        if (imageLabels.contains("dog") ||
                                                imageLabels.contains("dogs") ||
                                                imageLabels.contains("Dog") ||
                                                imageLabels.contains("Dogs") ||
                                                imageLabels.contains("puppy") ||
                                                imageLabels.contains("Puppy")) {
                                            Intent croppingIntent = new Intent(activity, CroppingActivity.class);
                                            activity.startActivity(croppingIntent);
                                        } else {

                                            androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
                                            dialog.setTitle(activity.getString(R.string.no_dog));
                                            dialog.setMessage(activity.getString(R.string.no_dog_text));
                                            // Proceed opens CroppingActivity despite the warning,
                                            // while Retry only closes the dialog and keeps the
                                            // user on this screen.
                                            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.proceed), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent croppingIntent = new Intent(activity, CroppingActivity.class);
                                                    activity.startActivity(croppingIntent);
                                                }
                                            });
                                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }

                                    });

        } else {
            Toast.makeText(context, context.getString(R.string.retake_image), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks for all three permissions in one prompt unless every one is already granted.
     * ActivityCompat routes the result to the activity under REQUEST_WRITE_STORAGE_REQUEST_CODE.
     */
    private void requestAppPermissions() {
        if (hasReadPermissions() && hasWritePermissions() && hasCameraPermissions()) {
            return;
        }

        ActivityCompat.requestPermissions(activity,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }, REQUEST_WRITE_STORAGE_REQUEST_CODE);
    }

    public ScanFragment() {

    }

    /**
     * Acts only on the crop library's pick-image permission code, and only when the imageUri field
     * is set and the first permission was granted. Other codes just go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            if (imageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    onImagePickedAction(imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.permissions_not_granted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks against the application context, so these static checks work without a fragment
     * instance.
     */
    public static boolean hasReadPermissions() {
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWritePermissions() {
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermissions() {
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Runs an endless zoom loop on the banner: it starts at 0.7 scale with zoom-out, and each
     * animation's end starts the other. Each call builds new animation objects with their own
     * listeners.
     */
    private void setAnimation() {
        Animation animation1 = AnimationUtils.loadAnimation(App.getInstance(), R.anim.zoomin);
        Animation animation2 = AnimationUtils.loadAnimation(App.getInstance(), R.anim.zoomout);

        crossPromotionAdImageView.setScaleX(0.7f);
        crossPromotionAdImageView.setScaleY(0.7f);
        crossPromotionAdImageView.startAnimation(animation2);

        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                crossPromotionAdImageView.startAnimation(animation2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                crossPromotionAdImageView.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
