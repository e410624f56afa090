// Stand-in for ML Kit face detection (com.google.mlkit.vision.face.FaceDetector): finds faces in images.
package com.google.mlkit.vision.face;

import com.google.mlkit.vision.interfaces.Detector;

import java.util.List;

public interface FaceDetector extends Detector<List<Face>> {
}
