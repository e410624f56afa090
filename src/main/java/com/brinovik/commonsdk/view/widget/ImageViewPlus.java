/*
 * Makes avatar images round by clipping the view to an oval outline that spans its full bounds.
 */
package com.brinovik.commonsdk.view.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * ImageView clipped to a circle (an oval for a non-square view), used for avatars.
 */
public class ImageViewPlus extends androidx.appcompat.widget.AppCompatImageView {

    public ImageViewPlus(Context context) {
        this(context, null);
    }

    public ImageViewPlus(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewPlus(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Cropping fills the whole oval, so no empty corners show inside the clip.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read from the view's current width and height each time the outline is asked
                // for.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this the outline only shapes shadows, and the image would still draw as a
        // rectangle.
        setClipToOutline(true);
    }
}
