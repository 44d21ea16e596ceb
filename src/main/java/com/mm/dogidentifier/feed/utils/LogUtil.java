/*
 * Thin wrappers over android.util.Log for debug messages and for errors with their exceptions.
 */
package com.mm.dogidentifier.feed.utils;

import android.util.Log;

public class LogUtil {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
