// Stand-in for CameraX (androidx.camera.core.impl.CameraInternal): the bound camera as its use cases see it.
package androidx.camera.core.impl;

import android.graphics.Bitmap;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CameraInternal {

    /**
     * True while the owner's lifecycle is started.
     */
    boolean isOpen();

    boolean isFrontFacing();

    /**
     * The frame the camera sees now, or null if it has none.
     */
    Bitmap getCurrentFrame();
}
