// Stand-in for CameraX (androidx.camera.core.ImageCapture): takes a still picture into a file.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.Surface;

import androidx.camera.core.impl.CameraInternal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The picture is the camera's current frame, turned upright for the target rotation and written
 * as a JPEG of quality 95; the callback runs on the given executor.
 */
public final class ImageCapture extends UseCase {

    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAPTURE_FAILED = 2;
    public static final int ERROR_INVALID_CAMERA = 4;

    private static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "CameraX-capture");
        t.setDaemon(true);
        return t;
    });

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    private ImageCapture(int targetRotation) {
        super(targetRotation);
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        IO_EXECUTOR.execute(() -> {
            CameraInternal camera = getCamera();
            if (camera == null || !camera.isOpen()) {
                executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA,
                        "Not bound to a valid Camera [" + this + "]", null)));
                return;
            }
            // The picture is the frame already on hand, not a fresh still capture as CameraX
            // takes, so it is no larger or sharper than the frames the analyzer sees.
            Bitmap frame = camera.getCurrentFrame();
            if (frame == null) {
                executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_CAPTURE_FAILED,
                        "The camera delivered no frame", null)));
                return;
            }
            int degrees = getRelativeRotationDegrees(camera);
            Bitmap picture = frame;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                picture = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
            }
            File file = outputFileOptions.mFile;
            // Bitmap.compress writes no EXIF data, so the saved JPEG has no orientation or
            // timestamp tags, which CameraX's saved files carry.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                if (!picture.compress(Bitmap.CompressFormat.JPEG, 95, fos)) {
                    throw new IOException("Failed to encode the picture");
                }
                fos.flush();
            } catch (IOException e) {
                executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_FILE_IO,
                        "Failed to write the picture to " + file, e)));
                return;
            } finally {
                if (picture != frame) {
                    picture.recycle();
                }
            }
            OutputFileResults results = new OutputFileResults(Uri.fromFile(file));
            executor.execute(() -> callback.onImageSaved(results));
        });
    }

    public static final class OutputFileOptions {
        private final File mFile;

        private OutputFileOptions(File file) {
            mFile = file;
        }

        public static final class Builder {
            private final File mFile;

            public Builder(File file) {
                mFile = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(mFile);
            }
        }
    }

    public static class OutputFileResults {
        private final Uri mSavedUri;

        OutputFileResults(Uri savedUri) {
            mSavedUri = savedUri;
        }

        public Uri getSavedUri() {
            return mSavedUri;
        }
    }

    public static final class Builder {
        private int mTargetRotation = Surface.ROTATION_0;

        public Builder setTargetRotation(int rotation) {
            mTargetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(mTargetRotation);
        }
    }
}
