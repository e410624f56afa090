package com.brinovik.face.activity;

import android.view.View;

import com.brinovik.face.bean.FaceRect;

import java.io.File;

import face.camera.FaceCameraController;

/**
 * Passes camera callbacks to the activity; view updates are posted to the UI thread.
 */
class CameraEventListener implements FaceCameraController.FaceCallback {
    final BaseFaceRecognizeActivity activity;

    CameraEventListener(BaseFaceRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoSaved(File file) {
        // Runs on the callback's thread; recognizeFile only starts the async recognition.
        activity.recognizeFile(file);
    }

    @Override
    public void drawFaces(final float scaleX, final float scaleY, final FaceRect[] faces) {
        activity.runOnUiThread(() -> {
            activity. faceRectView.setScale(scaleX, scaleY);
            activity. faceRectView.draw(faces);
        });
    }

    @Override
    public void onCameraReady() {
        // The switch button shows only if there is a front camera; INVISIBLE keeps its layout
        // space.
        activity.runOnUiThread(() -> activity.switchCameraView.setVisibility(activity.cameraHelper.hasFrontCamera() ? View.VISIBLE : View.INVISIBLE));
    }

    @Override
    public void showTip(String msg) {
        activity.runOnUiThread(() -> {
            if (activity.tipView != null) {
                activity.tipView.setText(msg);
                activity.tipView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void clearTip() {
        activity.runOnUiThread(() -> {
            if (activity.tipView != null) {
                activity.tipView.setVisibility(View.GONE);
            }
        });
    }
}
