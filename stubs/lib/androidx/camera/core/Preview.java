// Stand-in for CameraX (androidx.camera.core.Preview): the preview stream of the camera.
package androidx.camera.core;

import android.view.Surface;

public final class Preview extends UseCase {

    /**
     * Where the preview is shown. The stand-in draws no preview, so a provider only needs to exist.
     */
    public interface SurfaceProvider {
    }

    private volatile SurfaceProvider mSurfaceProvider;

    private Preview() {
        super(Surface.ROTATION_0);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        mSurfaceProvider = surfaceProvider;
    }

    public void setTargetRotation(int rotation) {
        setTargetRotationInternal(rotation);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
