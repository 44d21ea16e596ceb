package com.mm.dogidentifier.utils;

import android.graphics.Bitmap;

/**
 * Holds the picture being identified, handed from screen to screen.
 */
public class BitmapHelper {
    private static final BitmapHelper instance = new BitmapHelper();
    private Bitmap bitmap;

    private BitmapHelper() {
    }

    public static BitmapHelper getInstance() {
        return instance;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Held until replaced; every screen that reads it gets this same bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
