package com.brinovik.module_hybird.webview.video;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full-window container for a page's fullscreen video; it keeps touches from reaching the
 * views below.
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Activity activity) {
        super(activity);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
