// Stand-in for CameraX (androidx.camera.core.CameraSelector): picks the front or the back camera.
package androidx.camera.core;

import androidx.annotation.RestrictTo;

public final class CameraSelector {

    /**
     * Private in this stub; CameraX exposes LENS_FACING_FRONT and LENS_FACING_BACK publicly.
     */
    private static final int LENS_FACING_FRONT = 0;
    private static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    private final int mLensFacing;

    private CameraSelector(int lensFacing) {
        mLensFacing = lensFacing;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean isFrontFacing() {
        return mLensFacing == LENS_FACING_FRONT;
    }
}
