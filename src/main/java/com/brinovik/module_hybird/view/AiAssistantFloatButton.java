/*
 * An ImageView meant to be shown as a floating button through a WindowManager. removeFromWindow
 * takes it off the window and resets its stored window state.
 */
package com.brinovik.module_hybird.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Describe AI助手悬浮按钮
 */
@SuppressLint("AppCompatCustomView")
public class AiAssistantFloatButton extends ImageView {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean attached = false;

    public void removeFromWindow() {
        // Removal is tried only while the button is marked attached, and any exception from it is
        // swallowed.
        if (attached) {
            try {
                if (windowManager != null) {
                    windowManager.removeView(this);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // State is reset even when removal failed or was skipped, so calling this again does
        // nothing further.
        attached = false;
        windowManager = null;
        layoutParams = null;
    }

    protected AiAssistantFloatButton(Context context) {
        super(context);
    }
}
