// Stand-in for ML Kit face detection (com.google.mlkit.vision.face.FaceDetectorOptions): how a face detector works.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {

    public static final int LANDMARK_MODE_NONE = 1;
    public static final int LANDMARK_MODE_ALL = 2;
    public static final int PERFORMANCE_MODE_FAST = 1;

    final int landmarkMode;
    final float minFaceSize;

    private FaceDetectorOptions(int landmarkMode, float minFaceSize) {
        this.landmarkMode = landmarkMode;
        this.minFaceSize = minFaceSize;
    }

    /**
     * Performance, classification and contour modes are kept but change nothing: the stand-in has
     * one way of detecting and reports boxes and landmarks only.
     */
    public static class Builder {
        private int performanceMode = PERFORMANCE_MODE_FAST;
        private int landmarkMode = LANDMARK_MODE_NONE;
        private int classificationMode = 1;
        private int contourMode = 1;
        private float minFaceSize = 0.1f;

        public Builder setPerformanceMode(int performanceMode) {
            this.performanceMode = performanceMode;
            return this;
        }

        public Builder setLandmarkMode(int landmarkMode) {
            this.landmarkMode = landmarkMode;
            return this;
        }

        public Builder setClassificationMode(int classificationMode) {
            this.classificationMode = classificationMode;
            return this;
        }

        public Builder setContourMode(int contourMode) {
            this.contourMode = contourMode;
            return this;
        }

        public Builder setMinFaceSize(float minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(landmarkMode, minFaceSize);
        }
    }
}
