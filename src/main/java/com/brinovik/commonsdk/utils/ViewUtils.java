package com.brinovik.commonsdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;

public class ViewUtils {

    /**
     * 将view的高度增加状态栏高度。在沉浸式状态栏很有用。
     * @param activity 所在的Activity,外层Base类可以直接this。
     * @param view 需要在沉浸式状态栏中保存原有布局风格的控件。可以通过findviewById(R.id.xx)获得。
     */
    public static void increaseViewHeightByStatusBarHeight(Activity activity, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without params gets MATCH_PARENT width and WRAP_CONTENT height. Other params must
        // be MarginLayoutParams, or the cast throws.
        ViewGroup.MarginLayoutParams mlp
                = (lp == null) ? new ViewGroup.MarginLayoutParams(-1, -2)
                : (ViewGroup.MarginLayoutParams) lp;
        // Each call adds the height again, so calling it twice doubles the offset. A WRAP_CONTENT or
        // MATCH_PARENT height becomes the laid-out height plus the bar once the view is laid out.
        if (mlp.height < 0) {
            view.post(() -> {
                mlp.height = view.getHeight() + ImmersionBar.getStatusBarHeight(activity);
                view.setLayoutParams(mlp);
            });
            return;
        }
        mlp.height += ImmersionBar.getStatusBarHeight(activity);
        view.setLayoutParams(mlp);
    }
}
