// Stand-in for CameraX (androidx.camera.core.ImageAnalysis): hands camera frames to an analyzer.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.view.Surface;

import androidx.annotation.RestrictTo;
import androidx.camera.core.impl.CameraInternal;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Frames arrive as one RGBA_8888 plane (row stride width * 4, pixel stride 4), whatever output
 * format was asked for. A new frame is handed over only after the previous one was closed, so the
 * analyzer always gets the latest frame and never a queue.
 */
public final class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int OUTPUT_IMAGE_FORMAT_RGBA_8888 = 2;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final AtomicBoolean mFrameInFlight = new AtomicBoolean(false);
    private Executor mExecutor;
    private Analyzer mAnalyzer;

    private ImageAnalysis() {
        super(Surface.ROTATION_0);
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        synchronized (this) {
            mExecutor = executor;
            mAnalyzer = analyzer;
        }
    }

    public void clearAnalyzer() {
        synchronized (this) {
            mExecutor = null;
            mAnalyzer = null;
        }
    }

    public void setTargetRotation(int rotation) {
        setTargetRotationInternal(rotation);
    }

    /**
     * Called by the camera for each new frame.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onFrame(Bitmap frame, long timestampNanos) {
        Executor executor;
        Analyzer analyzer;
        synchronized (this) {
            executor = mExecutor;
            analyzer = mAnalyzer;
        }
        CameraInternal camera = getCamera();
        if (executor == null || analyzer == null || camera == null || frame == null) {
            return;
        }
        // A frame that arrives while the previous proxy is still open is dropped, not held.
        // CameraX's keep-only-latest strategy keeps that newest frame and hands it to the analyzer
        // once the open one is closed.
        if (!mFrameInFlight.compareAndSet(false, true)) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.allocate(frame.getWidth() * frame.getHeight() * 4);
        frame.copyPixelsToBuffer(buffer);
        buffer.rewind();
        RgbaImageProxy proxy = new RgbaImageProxy(frame.getWidth(), frame.getHeight(), buffer,
                getRelativeRotationDegrees(camera), timestampNanos, () -> mFrameInFlight.set(false));
        try {
            executor.execute(() -> analyzer.analyze(proxy));
        } catch (RejectedExecutionException e) {
            proxy.close();
        }
    }

    public static final class Builder {
        private int mBackpressureStrategy = STRATEGY_KEEP_ONLY_LATEST;
        /**
         * The format is stored but never read, so frames are always RGBA_8888; CameraX delivers
         * YUV_420_888 unless RGBA_8888 is asked for.
         */
        private int mOutputImageFormat;

        public Builder setBackpressureStrategy(int strategy) {
            mBackpressureStrategy = strategy;
            return this;
        }

        public Builder setOutputImageFormat(int outputImageFormat) {
            mOutputImageFormat = outputImageFormat;
            return this;
        }

        /**
         * Both builder settings are dropped here, because this stub has only one way of handing
         * over frames and one pixel format.
         */
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    private static final class RgbaImageProxy implements ImageProxy {
        private final int mWidth;
        private final int mHeight;
        private final ByteBuffer mBuffer;
        private final long mTimestamp;
        private final int mRotationDegrees;
        private final Runnable mOnClose;
        private final AtomicBoolean mClosed = new AtomicBoolean(false);
        private final PlaneProxy[] mPlanes;
        private Image mImage;

        RgbaImageProxy(int width, int height, ByteBuffer buffer, int rotationDegrees, long timestamp, Runnable onClose) {
            mWidth = width;
            mHeight = height;
            mBuffer = buffer;
            mRotationDegrees = rotationDegrees;
            mTimestamp = timestamp;
            mOnClose = onClose;
            mPlanes = new PlaneProxy[]{new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return mWidth * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return mBuffer;
                }
            }};
        }

        @Override
        public void close() {
            if (mClosed.compareAndSet(false, true)) {
                mOnClose.run();
            }
        }

        @Override
        public int getFormat() {
            return PixelFormat.RGBA_8888;
        }

        @Override
        public int getWidth() {
            return mWidth;
        }

        @Override
        public int getHeight() {
            return mHeight;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return mPlanes;
        }

        @Override
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                @Override
                public long getTimestamp() {
                    return mTimestamp;
                }

                @Override
                public int getRotationDegrees() {
                    return mRotationDegrees;
                }
            };
        }

        @Override
        public synchronized Image getImage() {
            if (mClosed.get()) {
                return null;
            }
            if (mImage == null) {
                mImage = new RgbaImage();
            }
            return mImage;
        }

        /**
         * The same frame as an android.media.Image.
         */
        private final class RgbaImage extends Image {
            private final Plane[] mImagePlanes = new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return mWidth * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return mBuffer;
                }
            }};

            @Override
            public int getFormat() {
                return PixelFormat.RGBA_8888;
            }

            @Override
            public int getWidth() {
                return mWidth;
            }

            @Override
            public int getHeight() {
                return mHeight;
            }

            @Override
            public long getTimestamp() {
                return mTimestamp;
            }

            @Override
            public int getTransform() {
                return 0;
            }

            @Override
            public int getScalingMode() {
                return 0;
            }

            @Override
            public Plane[] getPlanes() {
                return mImagePlanes;
            }

            @Override
            public void close() {
                RgbaImageProxy.this.close();
            }
        }
    }
}
