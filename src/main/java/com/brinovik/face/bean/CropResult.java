/*
 * Pairs a Bitmap with a FaceRect; both are final and set once by the constructor.
 */
package com.brinovik.face.bean;

import android.graphics.Bitmap;

public class CropResult {
    public final Bitmap bitmap;
    public final FaceRect rect;

    public CropResult(Bitmap bitmap, FaceRect rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }
}
