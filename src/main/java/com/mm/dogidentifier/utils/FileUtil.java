package com.mm.dogidentifier.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for camera pictures: kept in the app's own pictures folder and shared with the camera
 * app through the app's FileProvider.
 */
public class FileUtil {
    private static FileUtil instance;
    private final Context context;
    private final String authority;

    private FileUtil(Context context) {
        // The application context is kept so the singleton holds no activity.
        this.context = context.getApplicationContext();
        authority = this.context.getPackageName() + ".fileprovider";
    }

    public static FileUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtil(context);
        }
        return instance;
    }

    /**
     * Makes an empty file for a new camera picture and returns the content uri the camera app may
     * write it through, or null when the file cannot be made.
     */
    public Uri createImageUri() {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            // createTempFile adds a unique part to the name, so two pictures taken in the same
            // second get different files.
            File file = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getImageDirectory());
            return FileProvider.getUriForFile(context, authority, file);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file behind a uri made by createImageUri, or null for any other uri.
     */
    public File getImageFile(Uri uri) {
        if (!authority.equals(uri.getAuthority())) {
            return null;
        }
        // The last path segment is taken as the file name inside the image directory, where
        // createImageUri puts every file.
        return new File(getImageDirectory(), uri.getLastPathSegment());
    }

    private File getImageDirectory() {
        // Null when shared storage is not available.
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}
