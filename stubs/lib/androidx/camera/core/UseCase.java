// Stand-in for CameraX (androidx.camera.core.UseCase): what Preview, ImageAnalysis and ImageCapture share.
package androidx.camera.core;

import android.view.Surface;

import androidx.annotation.RestrictTo;
import androidx.camera.core.impl.CameraInternal;

public abstract class UseCase {

    private volatile CameraInternal mCamera;
    private volatile int mTargetRotation;

    UseCase(int targetRotation) {
        mTargetRotation = targetRotation;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void bindToCamera(CameraInternal camera) {
        mCamera = camera;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void unbindFromCamera() {
        mCamera = null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public CameraInternal getCamera() {
        return mCamera;
    }

    void setTargetRotationInternal(int rotation) {
        mTargetRotation = rotation;
    }

    /**
     * Degrees to turn a frame clockwise to show it upright at the target rotation. The stand-in's
     * sensors sit at 0 degrees, so only the display rotation counts.
     */
    int getRelativeRotationDegrees(CameraInternal camera) {
        int surfaceDegrees;
        switch (mTargetRotation) {
            case Surface.ROTATION_90:
                surfaceDegrees = 90;
                break;
            case Surface.ROTATION_180:
                surfaceDegrees = 180;
                break;
            case Surface.ROTATION_270:
                surfaceDegrees = 270;
                break;
            default:
                surfaceDegrees = 0;
                break;
        }
        return camera.isFrontFacing() ? surfaceDegrees : (360 - surfaceDegrees) % 360;
    }
}
