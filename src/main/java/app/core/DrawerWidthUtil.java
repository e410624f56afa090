/*
 * On tablets, sets the drawer's piv_root container to half the screen width in pixels by rewriting
 * its layout params. On phones, or when that view is missing, nothing changes.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brinovik.prevention.R;
import com.brinovik.commonsdk.utils.DeviceUtils;

/**
 * 抽屉宽度工具类
 */
public abstract class DrawerWidthUtil {

    /**
     * 根据设备类型设置抽屉宽度
     * - 平板：抽屉宽度为屏幕一半
     * - 手机：保持默认宽度
     *
     * @param drawerLayout 抽屉布局
     */
    public static void setDrawerWidth(DrawerLayout drawerLayout) {
        if (drawerLayout == null) {
            return;
        }

        Context context = drawerLayout.getContext();
        if (DeviceUtils.isTablet(context)) {
            // 平板：抽屉宽度为屏幕宽度的一半
            View drawerContainer = drawerLayout.findViewById(R.id.piv_root);
            if (drawerContainer != null) {
                ViewGroup.LayoutParams layoutParams = drawerContainer.getLayoutParams();
                DisplayMetrics screenMetrics = context.getResources().getDisplayMetrics();
                // Example: a 2560-pixel-wide display gives 1280, and integer division drops the
                // half pixel of an odd width. The width is read at call time, so after rotation
                // the old value stays until this runs again.
                layoutParams.width = screenMetrics.widthPixels / 2; // 屏幕宽度的一半
                drawerContainer.setLayoutParams(layoutParams);
            }
        }
    }
}
