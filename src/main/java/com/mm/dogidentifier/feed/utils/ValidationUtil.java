package com.mm.dogidentifier.feed.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public class ValidationUtil {

    /**
     * True when the uri's MIME type, from its content provider or else from its file extension,
     * is an image type.
     */
    public static boolean isImage(Uri uri, Context context) {
        String mimeType;
        // A content uri asks its provider. Any other uri guesses from the file extension.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = context.getContentResolver().getType(uri);
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            // Lowercasing makes "PHOTO.JPG" match like "photo.jpg".
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        // The prefix accepts any subtype, such as "image/png" or "image/jpeg".
        return mimeType != null && mimeType.startsWith("image");
    }
}
