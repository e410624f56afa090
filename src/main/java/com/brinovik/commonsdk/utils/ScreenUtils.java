package com.brinovik.commonsdk.utils;

import android.content.Context;
import android.content.res.Configuration;

public abstract class ScreenUtils {

    /**
     * True for a large or extra-large screen (about 7 inches and up).
     */
    public static boolean isTablet(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
