package com.brinovik.face.activity;

import android.view.View;

import com.brinovik.face.bean.FaceRect;

import java.io.File;

import face.camera.FaceCameraController.FaceCallback;

/**
 * Forwards camera callbacks to the activity. Each view change is posted with runOnUiThread so it
 * runs on the main thread.
 */
class CameraEventListener implements FaceCallback {
    final FaceRegisterActivity activity;

    CameraEventListener(FaceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoSaved(File file) {
    }

    @Override
    public void showTip(String tip) {
        activity.runOnUiThread(() -> {
            if (activity.tipView != null) {
                activity.tipView.setText(tip);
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

    @Override
    public void drawFaces(float scaleX, float scaleY, FaceRect[] faceRects) {
        // Registering is offered only while faces are reported. INVISIBLE keeps the button's
        // layout space.
        activity.runOnUiThread(() -> activity.registerButton.setVisibility(faceRects == null ? View.INVISIBLE : View.VISIBLE));
    }

    @Override
    public void onCameraReady() {
        // The switch button is shown only when a front camera exists.
        activity.runOnUiThread(() -> activity.switchCameraButton.setVisibility(activity.cameraController.hasFrontCamera() ? View.VISIBLE : View.INVISIBLE));
    }
}
