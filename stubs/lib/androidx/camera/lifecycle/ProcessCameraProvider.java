// Stand-in for CameraX (androidx.camera.lifecycle.ProcessCameraProvider): the device's cameras, fed from image files.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraInternal;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in device has a front and a back camera. What they "see" is the images given to
 * {@link #setFrameSource(File...)}: while an owner's lifecycle is started, its camera shows those
 * images one after another, a new frame every 100 ms, to its ImageAnalysis and ImageCapture. With
 * no frame source the cameras show nothing.
 */
public final class ProcessCameraProvider {

    private static final long FRAME_INTERVAL_MS = 100;
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private static volatile List<File> sFrameFiles = Collections.emptyList();

    private final Map<LifecycleOwner, BoundCamera> mCameras = new LinkedHashMap<>();
    private final Map<String, Bitmap> mDecoded = new HashMap<>();
    private ScheduledExecutorService mFrameLoop;
    private int mFrameIndex;

    private ProcessCameraProvider() {
    }

    /**
     * Stand-in hook, for tests and hosts only: the image files the cameras show, in turn.
     */
    public static void setFrameSource(File... images) {
        synchronized (INSTANCE) {
            sFrameFiles = images == null ? Collections.emptyList() : new ArrayList<>(Arrays.asList(images));
            INSTANCE.mDecoded.clear();
            INSTANCE.mFrameIndex = 0;
        }
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // The context is ignored and the future is already complete; CameraX's future completes
        // only after camera initialization finishes.
        return Futures.immediateFuture(INSTANCE);
    }

    public boolean hasCamera(CameraSelector cameraSelector) {
        // Any non-null selector counts as available, whatever cameras the device has; CameraX
        // checks the device's cameras and can throw CameraInfoUnavailableException.
        return cameraSelector != null;
    }

    /**
     * Binds the use cases to the camera chosen by the selector for as long as the owner lives; a
     * second call for the same owner moves all of its use cases to the newly chosen camera.
     */
    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        // No main-thread check is made and no Camera is returned, while CameraX's bindToLifecycle
        // must be called on the main thread and returns the bound Camera.
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        BoundCamera camera;
        boolean isNew;
        synchronized (this) {
            for (UseCase useCase : useCases) {
                for (BoundCamera other : mCameras.values()) {
                    if (other.owner != lifecycleOwner && other.useCases.contains(useCase)) {
                        throw new IllegalStateException("Use case " + useCase + " already bound to a different lifecycle.");
                    }
                }
            }
            camera = mCameras.get(lifecycleOwner);
            isNew = camera == null;
            if (isNew) {
                camera = new BoundCamera(lifecycleOwner);
                mCameras.put(lifecycleOwner, camera);
            }
            camera.selector = cameraSelector;
            for (UseCase useCase : useCases) {
                if (!camera.useCases.contains(useCase)) {
                    camera.useCases.add(useCase);
                }
                useCase.bindToCamera(camera);
            }
            startFrameLoop();
        }
        if (isNew) {
            lifecycle.addObserver(camera);
        }
    }

    /**
     * Like unbindAll, this runs on any thread, whereas CameraX requires the main thread for both.
     */
    public void unbind(UseCase... useCases) {
        synchronized (this) {
            for (UseCase useCase : useCases) {
                for (BoundCamera camera : mCameras.values()) {
                    if (camera.useCases.remove(useCase)) {
                        useCase.unbindFromCamera();
                    }
                }
            }
        }
    }

    public void unbindAll() {
        synchronized (this) {
            for (BoundCamera camera : mCameras.values()) {
                for (UseCase useCase : camera.useCases) {
                    useCase.unbindFromCamera();
                }
                camera.useCases.clear();
            }
        }
    }

    private void startFrameLoop() {
        if (mFrameLoop != null) {
            return;
        }
        mFrameLoop = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "CameraX-frames");
            t.setDaemon(true);
            return t;
        });
        mFrameLoop.scheduleWithFixedDelay(this::deliverFrame, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private void deliverFrame() {
        try {
            List<File> files = sFrameFiles;
            Bitmap frame = null;
            synchronized (this) {
                if (!files.isEmpty()) {
                    frame = decode(files.get(mFrameIndex++ % files.size()));
                }
            }
            List<ImageAnalysis> analyses = new ArrayList<>();
            synchronized (this) {
                for (BoundCamera camera : mCameras.values()) {
                    camera.currentFrame = frame;
                    if (camera.open) {
                        for (UseCase useCase : camera.useCases) {
                            if (useCase instanceof ImageAnalysis) {
                                analyses.add((ImageAnalysis) useCase);
                            }
                        }
                    }
                }
            }
            if (frame == null) {
                return;
            }
            long timestamp = SystemClock.elapsedRealtimeNanos();
            for (ImageAnalysis analysis : analyses) {
                analysis.onFrame(frame, timestamp);
            }
        } catch (RuntimeException e) {
            // A bad frame is skipped; the camera keeps running.
        }
    }

    private Bitmap decode(File file) {
        Bitmap bitmap = mDecoded.get(file.getAbsolutePath());
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap != null) {
                mDecoded.put(file.getAbsolutePath(), bitmap);
            }
        }
        return bitmap;
    }

    private void release(LifecycleOwner owner) {
        synchronized (this) {
            BoundCamera camera = mCameras.remove(owner);
            if (camera != null) {
                for (UseCase useCase : camera.useCases) {
                    useCase.unbindFromCamera();
                }
                camera.useCases.clear();
            }
        }
    }

    private final class BoundCamera implements CameraInternal, LifecycleEventObserver {
        final LifecycleOwner owner;
        final List<UseCase> useCases = new ArrayList<>();
        volatile CameraSelector selector;
        volatile boolean open;
        volatile Bitmap currentFrame;

        BoundCamera(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                open = true;
            } else if (event == Lifecycle.Event.ON_STOP) {
                open = false;
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                open = false;
                source.getLifecycle().removeObserver(this);
                release(owner);
            }
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public boolean isFrontFacing() {
            CameraSelector s = selector;
            return s != null && s.isFrontFacing();
        }

        @Override
        public Bitmap getCurrentFrame() {
            Bitmap frame = currentFrame;
            if (frame == null) {
                List<File> files = sFrameFiles;
                if (!files.isEmpty()) {
                    synchronized (ProcessCameraProvider.this) {
                        frame = decode(files.get(0));
                    }
                }
            }
            return frame;
        }
    }
}
