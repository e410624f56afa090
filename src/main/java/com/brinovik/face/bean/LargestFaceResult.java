package com.brinovik.face.bean;

import detection.DetectedFace;

/**
 * Immutable pair of a detected face and its rectangle.
 */
public class LargestFaceResult {
    public final DetectedFace face;
    public final FaceRect rect;

    public LargestFaceResult(DetectedFace face, FaceRect rect) {
        this.face = face;
        this.rect = rect;
    }
}
