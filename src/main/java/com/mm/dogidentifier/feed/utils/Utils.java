package com.mm.dogidentifier.feed.utils;

import android.content.Context;

public class Utils {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
