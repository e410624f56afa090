/*
 * Forwards FaceCameraController callbacks to one of two screens. The constructor used decides
 * whether the recognition activity or the registration activity is set, and each callback checks
 * registerActivity to choose. Recognition gets saved frames for matching and face boxes on its
 * overlay, while registration only toggles its register and switch-camera buttons. Tip text goes
 * to whichever screen's tipView applies.
 */
package com.brinovik.face.activity;

import android.view.View;
import android.widget.TextView;

import com.brinovik.face.bean.FaceRect;

import java.io.File;

import face.camera.FaceCameraController;

/**
 * Passes camera callbacks to the recognition screen or to the registration screen; view updates
 * are posted to the UI thread.
 */
class CameraEventListener implements FaceCameraController.FaceCallback {
    /**
     * Exactly one of these two is non-null, chosen by the constructor.
     */
    final BaseFaceRecognizeActivity activity;
    final FaceRegisterActivity registerActivity;

    CameraEventListener(BaseFaceRecognizeActivity activity) {
        this.activity = activity;
        this.registerActivity = null;
    }

    CameraEventListener(FaceRegisterActivity registerActivity) {
        this.activity = null;
        this.registerActivity = registerActivity;
    }

    @Override
    public void onPhotoSaved(File file) {
        // Registration takes its own picture, so only recognition uses the saved frame.
        if (registerActivity != null) {
            return;
        }
        activity.recognizeFile(file);
    }

    @Override
    public void drawFaces(final float scaleX, final float scaleY, final FaceRect[] faces) {
        if (registerActivity != null) {
            // Registration only shows its register button while faces is non-null.
            registerActivity.runOnUiThread(() -> registerActivity.registerButton.setVisibility(faces == null ? View.INVISIBLE : View.VISIBLE));
            return;
        }
        activity.runOnUiThread(() -> {
            // The scale is set on the overlay before the faces are drawn with it.
            activity. faceRectView.setScale(scaleX, scaleY);
            activity. faceRectView.draw(faces);
        });
    }

    @Override
    public void onCameraReady() {
        if (registerActivity != null) {
            // The switch-camera control is visible only when the controller reports a front
            // camera.
            registerActivity.runOnUiThread(() -> registerActivity.switchCameraButton.setVisibility(registerActivity.cameraController.hasFrontCamera() ? View.VISIBLE : View.INVISIBLE));
            return;
        }
        activity.runOnUiThread(() -> activity.switchCameraView.setVisibility(activity.cameraHelper.hasFrontCamera() ? View.VISIBLE : View.INVISIBLE));
    }

    @Override
    public void showTip(String msg) {
        // The target view is picked on the calling thread, and the null check runs on the UI
        // thread.
        TextView tipView = registerActivity != null ? registerActivity.tipView : activity.tipView;
        runOnUiThread(() -> {
            if (tipView != null) {
                tipView.setText(msg);
                tipView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void clearTip() {
        TextView tipView = registerActivity != null ? registerActivity.tipView : activity.tipView;
        runOnUiThread(() -> {
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts to whichever activity this listener serves.
     */
    private void runOnUiThread(Runnable action) {
        if (registerActivity != null) {
            registerActivity.runOnUiThread(action);
        } else {
            activity.runOnUiThread(action);
        }
    }
}
