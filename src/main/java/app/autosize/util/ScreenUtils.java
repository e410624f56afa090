/*
 * Reads display sizes and the status bar height from the platform. The screen-size methods take
 * the default display's metrics from the window service, in pixels. The status bar height is
 * looked up by its framework dimension name in two ways: through the given context, converted to
 * dp, and through the system resources, in pixels.
 */
package app.autosize.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public abstract class ScreenUtils {
    public static int[] getScreenSize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        // Index 0 holds the width and index 1 the height, both in pixels.
        int[] size = new int[2];
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        size[0] = displayMetrics.widthPixels;
        size[1] = displayMetrics.heightPixels;
        return size;
    }

    public static float getStatusBarHeightDp(Context context) {
        float dimension;
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // An identifier of 0 means the framework dimension was not found, so a 24 dp default is
        // converted to pixels instead; unit 1 in applyDimension is dip.
        if (identifier > 0) {
            dimension = (float) context.getResources().getDimensionPixelSize(identifier);
        } else {
            dimension = TypedValue.applyDimension(1, 24.0f, context.getResources().getDisplayMetrics());
        }
        // Dividing by density turns pixels back into dp: 72 px at density 3 gives 24.
        return dimension / displayMetrics.density;
    }

    public static int getStatusBarHeight() {
        // Stays 0 when the dimension is missing or the lookup throws, so callers get 0 instead of
        // an exception.
        int dimensionPixelSize = 0;
        int identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        try {
            if (identifier > 0) {
                dimensionPixelSize = Resources.getSystem().getDimensionPixelSize(identifier);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return dimensionPixelSize;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
