/*
 * Drives a CameraX preview and frame analysis for face detection with ML Kit, mapping detected
 * boxes onto the preview and, in recognition mode, saving and compressing a face crop once the
 * face passes several checks. startCamera obtains the camera provider and binds the use cases;
 * each analysed frame then goes through analyzeFrame, which draws boxes, filters by tracking id,
 * position, landmarks, brightness and stability, and finally hands the crop to compressImage.
 * Results and hints reach the host through FaceCallback. Frame-to-frame state such as the last
 * face, the stable count and the recognizing flag is shared across frames and reset by
 * clearFaceState, resume and switchCamera; release must be the last call.
 */
package face.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.interfaces.Detector;
import com.brinovik.face.R;
import com.brinovik.face.bean.FaceRect;
import com.brinovik.face.bean.LargestFaceResult;

import app.facecheck.BitmapUtils;
import app.facecheck.FaceUtils;
import app.facecheck.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.OnCompressListener;

import top.zibin.luban.Luban;

public class FaceCameraController {
    /**
     * Assigned only in startCamera, so hasFrontCamera and switchCamera depend on startCamera
     * having run first.
     */
    private ListenableFuture cameraProviderFuture;
    private Preview preview;
    private ImageAnalysis imageAnalysis;
    private ImageCapture imageCapture;
    /**
     * Held weakly so the controller does not keep a finished activity alive; it stays null when
     * the preview's context is not a FragmentActivity.
     */
    private WeakReference<FragmentActivity> activityRef;
    private FaceCallback callback;
    private ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because it is written through setRecognizing from outside as well as from the
     * detection listener; while true, no new face crop is saved.
     */
    private volatile boolean recognizing;
    /**
     * Set while one bitmap is being processed by the detector, so later frames are dropped instead
     * of queuing overlapping detections.
     */
    private boolean analyzing = false;
    private CameraSelector cameraSelector;
    private PreviewView previewView;
    /**
     * Read when the use cases are bound and on each stable frame; "REGIST" binds ImageCapture and
     * never starts automatic recognition.
     */
    private String mode = "RECO";
    private long recognizeStartTime;
    private FaceDetector faceDetector;
    /**
     * Counts consecutive analysed frames whose face centre stayed within movementThreshold of the
     * previous one.
     */
    private int stableCount = 0;
    private final int requiredStableFrames = 3;
    /**
     * A fraction of the image size, applied separately to horizontal and vertical centre movement.
     */
    private final float movementThreshold = 0.05f;
    private FaceRect lastFace;
    /**
     * Tracking id of the largest face; when it changes, the first frames of the new person are
     * ignored for faceHoldMillis.
     */
    private Integer lastFaceId = null;
    private long lastFaceTime = 0;
    private final long faceHoldMillis = 100;
    private boolean paused = false;
    // 控制分析频率，最快300毫秒分析一次
    private long lastAnalyzeTime = 0;
    private final long analyzeIntervalMillis = 300;

    /**
     * Without a FragmentActivity context, getActivity returns null and startCamera does nothing.
     */
    public FaceCameraController(PreviewView previewView, FaceCallback callback) {
        this.previewView = previewView;
        this.callback = callback;
        Context context = previewView.getContext();
        if (context instanceof FragmentActivity) {
            this.activityRef = new WeakReference<>((FragmentActivity) context);
        }
        // Face size is given as a fraction of the image, so faces smaller than 0.15 of it are not
        // reported.
        faceDetector = FaceDetection.getClient(new FaceDetectorOptions.Builder()
                .setPerformanceMode(2)
                .setLandmarkMode(2)
                .setClassificationMode(2)
                .setContourMode(2)
                .setMinFaceSize(0.15f)
                .build());
    }

    /**
     * Blocks on the provider future. If startCamera has not run, the null future throws, the
     * exception is caught, and the method returns false.
     */
    public boolean hasFrontCamera() {
        try {
            ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
            return cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void startCamera() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
        // The listener runs on the main executor, so binding and onCameraReady happen on the UI
        // thread after the provider is available.
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                    bindCameraUseCases(cameraProvider);
                    if (callback != null) callback.onCameraReady();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(activity));
    }

    void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // 配置 Preview（预览）use case
        preview = new Preview.Builder().build();
        // 配置前置摄像头作为默认摄像头
        try {
            // Prefers the front camera; any failure while checking falls back to the back camera.
            if (cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
            } else {
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            }
        } catch (Exception e) {
            cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        }

        imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST) // 只保留最新帧
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                .build();
        // Rotation is read once at bind time, so later display rotation is only applied again by
        // switchCamera.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        preview.setTargetRotation(rotation);
        imageAnalysis.setTargetRotation(rotation);

        imageAnalysis.setAnalyzer(analysisExecutor, imageProxy -> {
            try (ImageProxy proxy = imageProxy) {
                if (proxy.getImage() != null) {
                    analyzeFrame(proxy);
                }
            }
            // finally 中的作用是保证无论如何（即使发生异常），
            // 都会调用 imageProxy.close() 来释放图像资源， 它是必须要执行的，类似 try_with_resource 的语法糖使用
        });

        imageCapture = new ImageCapture.Builder()
                .setTargetRotation(activity.getWindowManager().getDefaultDisplay().getRotation())
                .build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // Mode must be set before startCamera, since only this check decides whether ImageCapture
        // is bound to the camera.
        if ("REGIST".equals(mode)) {
            cameraProvider.bindToLifecycle(activity, cameraSelector, preview, imageAnalysis, imageCapture);
        } else {
            // 2.1 绑定预览和分析（必须）
            cameraProvider.bindToLifecycle(activity, cameraSelector, preview, imageAnalysis);
        }
    }

    /**
     * The throttle stamp is updated before the busy check, so a frame dropped because detection is
     * still running still uses up its 300 ms slot.
     */
    private synchronized void analyzeFrame(ImageProxy imageProxy) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastAnalyzeTime < analyzeIntervalMillis) {
            return;
        }
        lastAnalyzeTime = currentTime;
        Detector detector = faceDetector;
        boolean isFrontCamera = cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA;
        if (imageProxy.getImage() == null || analyzing) {
            return;
        }
        analyzing = true;
        // The frame is copied into a rotated bitmap here, so the detector and the later crop use
        // this bitmap and the proxy can be closed once this method returns.
        Bitmap bitmap = ImageUtils.rotateProxyToBitmap(imageProxy, isFrontCamera);
        if (bitmap == null) { analyzing = false; return; }
        if (detector == null) { analyzing = false; return; }
        // The result listeners run asynchronously, by default on the main thread, after this
        // method and its lock have already been left.
        detector.process(bitmap, 0)
                .addOnSuccessListener(detected -> {
                    List<Face> faces = (List<Face>) detected;
                    List<FaceRect> rects = new ArrayList<>();
                    for (Face face : faces) {
                        Rect bounds = face.getBoundingBox();
                        // Boxes are converted to x, y, width and height in bitmap pixels; all
                        // later checks use these unscaled coordinates.
                        rects.add(new FaceRect(bounds.left, bounds.top,
                                bounds.right - bounds.left,
                                bounds.bottom - bounds.top));
                    }
                    if (rects.size() > 0) {
                        float scaleX = 1;
                        float scaleY = 1;
                        if (previewView == null) return;
                        FaceRect[] facesArray = rects.toArray(new FaceRect[0]);
                        int imageWidth = bitmap.getWidth();
                        int imageHeight = bitmap.getHeight();
                        int previewWidth = previewView.getWidth();
                        int previewHeight = previewView.getHeight();

                        float scale = 1.0f;
                        float offsetX = 0, offsetY = 0;
                        float imgRatio = (float) imageWidth / imageHeight;
                        float prevRatio = (float) previewWidth / previewHeight;

                        // 裁剪模式（CENTER_CROP 逻辑）
                        if (imgRatio > prevRatio) {
                            // 图片比预览更宽（左右被裁掉部分）
                            scale = (float) previewHeight / imageHeight;
                            offsetX = (previewWidth - scale * imageWidth) / 2f;
                        } else {
                            // 图片比预览更高（上下被裁掉部分）
                            scale = (float) previewWidth / imageWidth;
                            offsetY = (previewHeight - scale * imageHeight) / 2f;
                        }
                        FaceRect[] newFaces = new FaceRect[facesArray.length];
                        for (int i = 0; i < facesArray.length; i++) {
                            FaceRect f = facesArray[i];
                            newFaces[i] = new FaceRect(
                                    Math.round(f.x * scale + offsetX),
                                    Math.round(f.y * scale + offsetY),
                                    Math.round(f.width * scale),
                                    Math.round(f.height * scale));
                        }
                        // The boxes are already in preview pixels, which is why the scale
                        // arguments are passed as 1.
                        callback.drawFaces(scaleX, scaleY, newFaces);

                        // Cleared before the pause check, so boxes keep being drawn while paused
                        // but no recognition step runs.
                        analyzing = false;
                        if (paused) return; // 外部控制，暂停分析

                        LargestFaceResult largest = FaceUtils.findLargestFace(faces, rects);
                        Integer faceId = largest.face.getTrackingId();
                        FaceRect largestRect;
                        // A new tracking id resets stability and skips this frame; the same id is
                        // then ignored until faceHoldMillis has passed since it was first seen. A
                        // null id skips both checks.
                        if (faceId != null && !faceId.equals(lastFaceId)) {
                            lastFaceId = faceId;   // 更新人id
                            lastFaceTime = System.currentTimeMillis();
                            clearFaceState();
                            return;
                        } else {
                            if (faceId != null && ((System.currentTimeMillis() - lastFaceTime) < faceHoldMillis)) {
                                return;
                            }
                        }
                        largestRect = largest.rect;
                        // Each failed check below shows a hint, cancels recognition and resets
                        // stability, so the face must be steady again for several frames after the
                        // problem is fixed.
                        if (!FaceUtils.isFaceInsideFrame(largestRect, imageWidth, imageHeight)) {
                            callback.showTip(activityRef.get().getString(R.string.face_near_edge));
                            setRecognizing(false);
                            clearFaceState();
                            return;
                        }
                        if (FaceUtils.hasRequiredLandmarks(largest.face) == false) {
                            callback.showTip(activityRef.get().getString(R.string.face_incomplete));
                            setRecognizing(false);
                            clearFaceState();
                            return;
                        }
                        // Brightness is judged on the face crop only, and this same crop is the
                        // image that gets saved.
                        Bitmap image = ImageUtils.cropFaceRegion(bitmap, largestRect);
                        if (!FaceUtils.isBrightnessOk(image)) {
                            callback.showTip(activityRef.get().getString(R.string.light_poor));
                            setRecognizing(false);
                            clearFaceState();
                            return;
                        }
                        callback.clearTip();
                        // An unstable frame also clears recognizing, so moving the face allows a
                        // new recognition once it settles again.
                        if (!isFaceStable(largestRect, imageWidth, imageHeight)) {
                            setRecognizing(false);
                            return;
                        }
                        // The flag makes the save-and-compress path run once per recognition
                        // attempt, until setRecognizing(false), resume, a failed check or movement
                        // clears it.
                        if (!recognizing) {
                            if("REGIST".equals(mode)){
                                return;
                            }
                            recognizing = true;
                            callback.showTip(activityRef.get().getString(R.string.recognizing));
                            recognizeStartTime = System.currentTimeMillis();
                            FragmentActivity activity = getActivity();
                            if (activity == null) return;
                            File imageFile = BitmapUtils.saveBitmap(activity, image);
                            compressImage(imageFile);
                        }
                    } else {
                        // With no face, the overlay is cleared through the null array and the
                        // tracking id is forgotten, so the next face to appear is treated as new.
                        analyzing = false;
                        if (callback == null) return;
                        callback.drawFaces(1f, 1f, null);
                        callback.clearTip();
                        clearFaceState();
                        lastFaceId = null;
                        lastFaceTime = 0;
                    }
                })
                .addOnFailureListener(e -> analyzing = false);
    }

    /**
     * 检查人脸是否稳定（在移动阈值内连续出现）
     */
    private boolean isFaceStable(FaceRect rect, int imageWidth, int imageHeight) {
        // The first call only records the rectangle. For example, with a 480-pixel-wide image, a
        // 20-pixel centre shift gives 20/480 ≈ 0.042 < 0.05, so frames 2 and 3 raise the count to
        // 3 and the third returns true.
        if (lastFace == null) {
            lastFace = rect;
            stableCount = 1;
            return false;
        }
        float cx = rect.x + rect.width / 2f;
        float cy = rect.y + rect.height / 2f;
        float lastCx = lastFace.x + lastFace.width / 2f;
        float lastCy = lastFace.y + lastFace.height / 2f;

        float dx = Math.abs(cx - lastCx) / imageWidth;
        float dy = Math.abs(cy - lastCy) / imageHeight;

        if (dx < movementThreshold && dy < movementThreshold) {
            stableCount++;
            if (stableCount >= requiredStableFrames) {
                return true;
            }
        } else {
            // A jump resets the count to 0 while the new rectangle becomes the reference, so three
            // more steady frames are needed.
            stableCount = 0;
        }
        lastFace = rect;
        return false;
    }

    /**
     * Runs the saved crop through Luban, then always writes a new FACE_<millis>.jpg in the temp
     * directory and reports it through onPhotoSaved.
     */
    private void compressImage(File imageFile) {
        if (imageFile == null) return;
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        File tempDir = BitmapUtils.getTempDir(activity);
        // 使用鲁班库进行图片压缩
        Luban.with(activity)
                .load(imageFile) // 要压缩的原图文件
                .ignoreBy(100)
                .setTargetDir(tempDir.getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // 不压缩gif图片
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以显示loading
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Stability is reset first, so the next frame starts a fresh stability
                        // count.
                        clearFaceState();
                        if (file.length() > 100 * 1024) { // 如果文件大小大于100KB
                            Bitmap original = BitmapFactory.decodeFile(file.getAbsolutePath());
                            int targetWidth = 640;
                            int targetHeight = 640;
                            // Scales to a fixed 640x640, so a non-square crop is stretched; if
                            // writing fails, the IOException is only logged and onPhotoSaved is
                            // not called.
                            Bitmap scaled = Bitmap.createScaledBitmap(original, targetWidth, targetHeight, true);
                            File scaledFile = new File(tempDir, "FACE_" + System.currentTimeMillis() + ".jpg");
                            try (FileOutputStream fos = new FileOutputStream(scaledFile)) {
                                scaled.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                if (callback != null) {
                                    callback.onPhotoSaved(scaledFile);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (!scaled.isRecycled()) {
                                    scaled.recycle();
                                }
                            }
                        } else {
                            File imageFile = new File(tempDir, "FACE_" + System.currentTimeMillis() + ".jpg");
                            // ========== 用流复制 ==========
                            try (FileInputStream fis = new FileInputStream(file);
                                 FileOutputStream fos = new FileOutputStream(imageFile)) {
                                byte[] buf = new byte[4096];
                                int len;
                                while ((len = fis.read(buf)) > 0) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                if (callback != null) {
                                    callback.onPhotoSaved(imageFile);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    // If copying fails, Luban's own output file is reported
                                    // instead, so the callback still receives an image.
                                    callback.onPhotoSaved(file);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        e.printStackTrace();
                        // A compression error cancels the attempt, so the next stable frame can
                        // start recognition again.
                        setRecognizing(false);
                        clearFaceState();
                    }
                }).launch();
    }

    /**
     * Besides unpausing, this drops any attempt in progress so that recognition starts from a
     * clean state.
     */
    public void resume() {
        paused = false;
        setRecognizing(false);
        clearFaceState();
    }

    /**
     * Only the checks after drawing are skipped; frames are still analysed and boxes drawn.
     */
    public void pause() {
        // 停止识别
        paused = true;
    }


    /**
     * Only preview and analysis are unbound and rebound here, then rotation is refreshed and
     * recognition state is reset, since the old face data came from the other lens.
     */
    public void switchCamera() {
        try {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            ProcessCameraProvider cameraHolder = (ProcessCameraProvider) cameraProviderFuture.get();
            // 关闭相机
            cameraHolder.unbind(preview, imageAnalysis);
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
            } else {
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            }
            cameraHolder.bindToLifecycle(activity, cameraSelector, preview, imageAnalysis);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (preview != null) preview.setTargetRotation(rotation);
            if (imageAnalysis != null) imageAnalysis.setTargetRotation(rotation);
            resetRecognition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetRecognition() {
        setRecognizing(false);
        clearFaceState();
    }

    /**
     * Leaves the tracking id and its timestamp alone; only the no-face branch resets those.
     */
    private void clearFaceState() {
        lastFace = null;
        stableCount = 0;
    }

    /**
     * Closes the detector first; analyzeFrame reads it into a local and returns when it is null,
     * so frames arriving during teardown are dropped.
     */
    public void release() {
        FaceDetector detector = faceDetector;
        if (detector != null) {
            detector.close();
            faceDetector = null;
        }

        // 解绑所有 UseCases
        if (cameraProviderFuture != null && cameraProviderFuture.isDone()) {
            try {
                ((ProcessCameraProvider) cameraProviderFuture.get()).unbindAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (imageAnalysis != null) {
            imageAnalysis.clearAnalyzer();
            imageAnalysis = null;
        }
        // After shutdown this executor cannot run analysis again, so a released controller must
        // not be started again; with activityRef cleared, startCamera also returns early.
        analysisExecutor.shutdown();

        previewView = null;
        callback = null;
        activityRef = null;
        cameraProviderFuture = null;
    }


    /**
     * Returns null for a finishing or destroyed activity, which makes the camera and saving paths
     * stop early.
     */
    private FragmentActivity getActivity() {
        if (!isActivityAlive()) return null;
        return getRefActivity();
    }

    private FragmentActivity getRefActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    private boolean isActivityAlive() {
        FragmentActivity activity = activityRef != null ? activityRef.get() : null;
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Clearing this lets the next stable frame start a new recognition and save another crop.
     */
    public void setRecognizing(boolean recognizing) {
        this.recognizing = recognizing;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Set when a stable face starts recognition, just before its crop is saved.
     */
    public long getRecognizeStartTime() {
        return recognizeStartTime;
    }

    /**
     * Built on each bind but bound to the camera only in "REGIST" mode.
     */
    public ImageCapture getImageCapture() {
        return imageCapture;
    }

    /**
     * onCameraReady is called on the main executor; drawFaces receives coordinates already in
     * preview pixels, or null when no face is found.
     */
    public interface FaceCallback {
        void showTip(String message);

        void clearTip();

        void onPhotoSaved(File file);

        void drawFaces(float scaleX, float scaleY, FaceRect[] faces);

        void onCameraReady();
    }
}
