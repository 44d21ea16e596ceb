/*
 * Keeps one shared progress dialog: showLoader replaces it with a new indeterminate dialog, and
 * dismissLoader closes the latest one.
 */
package com.mm.dogidentifier.feed.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Utility class for dialogs
 * 
 */
public class DialogsUtils {
    private static ProgressDialog dialog;
    
    public static void showLoader(Context context, String message) {
        dialog = ProgressDialog.show(context, "", message, true);
        dialog.show();        
    }
    
    /**
     * Does nothing if showLoader has never been called.
     */
    public static void dismissLoader() {
        if (dialog != null) {
            dialog.dismiss();
        }       
    }
}
