/*
 * Fades edge stripe views in or out by animating their alpha for ANIMATION_DURATION (300 ms), and
 * sets the current window's screen brightness through its layout parameters. The show and hide
 * methods route each view through animateStripe with a target of 1 or 0.
 */
package com.brinovik.commonsdk.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.brinovik.commonsdk.view.EdgeBrightnessStripeView;

/**
 * 边缘亮度条工具类
 */
public class BrightnessStripeUtils {
    // 将默认宽度设置为25
    public static final int STRIPE_WIDTH = 25;

    // 动画的默认持续时间
    public static final long ANIMATION_DURATION = 300;

    /**
     * 显示所有边缘亮度条
     * @param stripes 边缘亮度条视图数组
     */
    public static void showAllStripes(View... stripes) {
        // Each stripe fades to 1 (fully shown); null entries are skipped inside animateStripe.
        for (final View stripe : stripes) {
            animateStripe(stripe, 1f);
        }
    }

    /**
     * 隐藏所有边缘亮度条
     * @param stripes 边缘亮度条视图数组
     */
    public static void hideAllStripes(View... stripes) {
        for (final View stripe : stripes) {
            animateStripe(stripe, 0f);
        }
    }

    /**
     * 设置窗口亮度
     * @param activity 一般为全屏界面
     * @param brightness [0, 1]
     */
    public static void setScreenBrightness(Activity activity, float brightness) {
        // The attributes are changed on the fetched object and must be set back on the window
        // before the new brightness applies.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 恢复默认屏幕亮度
     * @param activity 一般为全屏界面
     * @param sysBrightness 默认屏幕亮度
     */
    public static void restoreDefaultBrightness(Activity activity, float sysBrightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = sysBrightness;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 动画化边缘亮度条
     * @param stripe  edge stripe to animate
     * @param alpha 要设置的 float 用于 alpha
     */
    public static void animateStripe(final View stripe, final float alpha) {
        if (stripe == null) {
            return;
        }
        // The animation runs from the view's current getAlpha value to the target, for example 0.4
        // to 1 over 300 ms. Every non-null stripe must be an EdgeBrightnessStripeView, because the
        // listener casts it.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(stripe.getAlpha(), alpha);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.addUpdateListener(animation -> ((EdgeBrightnessStripeView) stripe).setStripeAlpha((Float) animation.getAnimatedValue()));
        valueAnimator.start();
    }
}
