package com.brinovik.commonsdk.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversion with the display metrics of the system resources.
 */
public abstract class DensityUtils {

    /**
     * dp to px, rounded to the nearest pixel. Example: 4 dp on a density of 2.75 gives 11 px.
     */
    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }
}
