package com.mm.dogidentifier.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads pictures from the camera and the gallery at a size the app can handle, upright.
 */
public class CameraUtils {
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;

    /**
     * Decodes the picture sampled down to about MAX_WIDTH by MAX_HEIGHT and turned upright as its
     * EXIF orientation says.
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage) throws IOException {
        Bitmap img = decodeSampledBitmap(context, selectedImage);
        // Null when the stream cannot be decoded as an image.
        if (img == null) {
            return null;
        }
        int orientation;
        // The decoded bitmap carries no EXIF, so the orientation is read from a fresh stream of
        // the original.
        try (InputStream input = context.getContentResolver().openInputStream(selectedImage)) {
            orientation = new ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        // Mirrored and transposed orientations are left as decoded.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * Decodes a gallery picture sampled down to about MAX_WIDTH by MAX_HEIGHT.
     */
    public static Bitmap handleSamplingGalleryBitmap(Context context, Uri selectedImage) throws IOException {
        return decodeSampledBitmap(context, selectedImage);
    }

    /**
     * The file path of a file uri, of a uri made by FileUtil.createImageUri, or of a media store
     * uri; null when there is none.
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        // The app's own FileProvider uris are resolved first, since the media store query does not
        // know them.
        File file = FileUtil.getInstance(context).getImageFile(uri);
        if (file != null) {
            return file.getAbsolutePath();
        }
        return getPath(uri, context);
    }

    /**
     * The file path of a file uri or of a media store uri; null when there is none.
     */
    public static String getPath(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any uri not in the file scheme is asked for its DATA column; a null cursor, no row or no
        // such column gives null.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0) {
                    return cursor.getString(columnIndex);
                }
            }
        }
        return null;
    }

    private static Bitmap decodeSampledBitmap(Context context, Uri selectedImage) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight; it returns no bitmap.
        options.inJustDecodeBounds = true;
        try (InputStream imageStream = resolver.openInputStream(selectedImage)) {
            BitmapFactory.decodeStream(imageStream, null, options);
        }
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        // Reopened because the first stream was read through by the bounds pass.
        try (InputStream imageStream = resolver.openInputStream(selectedImage)) {
            return BitmapFactory.decodeStream(imageStream, null, options);
        }
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles while both halved sides stay at or above the target: 4000x3000 against 1024
        // gives 2 (2000x1500), since 3000 / 4 = 750 falls below. Unknown bounds (-1) leave it at
        // 1.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // The input is recycled, so callers must use only the returned bitmap afterwards.
        img.recycle();
        return rotatedImg;
    }
}
