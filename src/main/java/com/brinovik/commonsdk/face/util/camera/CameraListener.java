/*
 * Callback contract for a camera wrapper: open, each NV21 preview frame, close, errors, and
 * orientation or configuration changes.
 */
package com.brinovik.commonsdk.face.util.camera;

import android.hardware.Camera;

public interface CameraListener {
    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    void onPreview(byte[] nv21, Camera camera);

    void onCameraClosed();

    void onCameraError(Exception e);

    void onCameraConfigurationChanged(int cameraID, int displayOrientation);
}
