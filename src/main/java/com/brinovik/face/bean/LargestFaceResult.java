/*
 * Pairs an ML Kit Face with a FaceRect; both are final and fixed by the constructor.
 */
package com.brinovik.face.bean;

import com.google.mlkit.vision.face.Face;

public class LargestFaceResult {
    public final Face face;
    public final FaceRect rect;

    public LargestFaceResult(Face face, FaceRect rect) {
        this.face = face;
        this.rect = rect;
    }
}
