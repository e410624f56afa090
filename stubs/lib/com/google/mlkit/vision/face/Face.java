// Stand-in for ML Kit face detection (com.google.mlkit.vision.face.Face): one detected face.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

public class Face {

    private final Rect boundingBox;
    private final SparseArray<FaceLandmark> landmarks;

    Face(Rect boundingBox, SparseArray<FaceLandmark> landmarks) {
        this.boundingBox = boundingBox;
        this.landmarks = landmarks;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /**
     * Null: the detector does not track faces across frames.
     */
    public Integer getTrackingId() {
        return null;
    }

    /**
     * The face is taken as turned straight at the camera.
     */
    public float getHeadEulerAngleY() {
        return 0f;
    }

    /**
     * Null when landmarks were not asked for.
     */
    public FaceLandmark getLandmark(int landmarkType) {
        return landmarks.get(landmarkType);
    }
}
