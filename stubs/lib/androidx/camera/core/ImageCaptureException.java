// Stand-in for CameraX (androidx.camera.core.ImageCaptureException): why a capture failed.
package androidx.camera.core;

public class ImageCaptureException extends Exception {

    private final int mImageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        mImageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return mImageCaptureError;
    }
}
