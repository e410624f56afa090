// Stand-in for ML Kit (com.google.mlkit.vision.interfaces.Detector): a detector run on images.
package com.google.mlkit.vision.interfaces;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;

public interface Detector<DetectionResultT> extends Closeable {

    /**
     * Detects in the bitmap after turning it clockwise by rotationDegrees; coordinates in the
     * result are those of the turned image.
     */
    Task<DetectionResultT> process(Bitmap bitmap, int rotationDegrees);

    @Override
    void close();
}
