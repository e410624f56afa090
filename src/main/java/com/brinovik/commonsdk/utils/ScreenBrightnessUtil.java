/*
 * Adjusts window brightness and fades a brightness stripe view. animateStripeAlpha animates from
 * the view's current alpha to a target over 300 ms. Both brightness methods write screenBrightness
 * into the activity window's layout parameters, which affects only that window.
 */
package com.brinovik.commonsdk.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.brinovik.commonsdk.view.EdgeBrightnessStripeView;

public abstract class ScreenBrightnessUtil {

    public static void animateStripeAlpha(View stripe, float targetAlpha) {
        if (stripe == null) {
            return;
        }
        // The start value is the view's alpha, and each frame passes the animated value to
        // setStripeAlpha.
        ValueAnimator animator = ValueAnimator.ofFloat(stripe.getAlpha(), targetAlpha);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            // The cast requires stripe to be an EdgeBrightnessStripeView; any other view throws
            // ClassCastException on the first animation frame.
            EdgeBrightnessStripeView edgeBrightnessStripeView = (EdgeBrightnessStripeView) stripe;
            final Float animatedValue = (Float) animation.getAnimatedValue();
            edgeBrightnessStripeView.setStripeAlpha(animatedValue);
        });
        animator.start();
    }

    public static void setScreenBrightness(Activity context, float brightness) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // Values from 0 to 1 set the window's brightness, and a negative value hands control back
        // to the system setting.
        params.screenBrightness = brightness;
        // The changed params take effect only once they are written back with setAttributes.
        context.getWindow().setAttributes(params);
    }

    public static void applyScreenBrightness(Activity context, float brightness) {
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        layoutParams.screenBrightness = brightness;
        context.getWindow().setAttributes(layoutParams);
    }
}
