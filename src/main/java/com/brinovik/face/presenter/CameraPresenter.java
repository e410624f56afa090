/*
 * Runs a CameraX session for face capture and reports detected faces to a Callback. startCamera
 * waits for the camera provider on the main executor, then binds a preview and an RGBA analysis
 * stream, plus still capture in REGIST mode, to the activity lifecycle. Each analysis frame
 * becomes a bitmap for an ML Kit detector, and its boxes go to Callback.detectFace with scale
 * factors to PreviewView size. Outside REGIST, a centred face is cropped, saved, compressed and
 * passed to Callback.onCompressFace, after which the caller calls setHandling(false) or retry().
 * setType must come before startCamera because binding reads the type.
 */
package com.brinovik.face.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.lxj.xpopup.XPopup;
import com.brinovik.face.R;
import com.brinovik.face.bean.FaceRect;
import com.brinovik.face.utils.BitmapUtils;
import com.brinovik.face.utils.FaceUtils;
import com.brinovik.face.utils.ImageHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CameraPresenter {

    private PreviewView previewView;
    private FragmentActivity activity;
    private Callback callback;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * A single background thread runs the analyzer, so frames are handed to onPreview one after
     * another.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Gates detection so only one frame is being converted and detected at a time. It is cleared
     * inside the detection listeners, or when a frame cannot be converted.
     */
    private boolean isPreview = false;
    private Preview preview;
    private ImageHandler imageHandler;
    private FaceDetector faceDetector;
    private ImageCapture imageCapture;
    private ImageAnalysis imageAnalysis;
    private CameraSelector currentCameraSelector;
    /**
     * Defaults to RECO. It chooses whether ImageCapture is bound and whether a centred face starts
     * a capture, and LOGIN also changes the failure dialog.
     */
    private String type = TYPE.RECO;
    /**
     * While true, no new capture starts. It is set by the detection listener and fail(), and
     * cleared by callers through setHandling, retry or switchCamera; volatile because these run on
     * different threads.
     */
    private volatile boolean isHandling;
    private final int MAX_RETRY_TIME = 3;
    /**
     * Counts retry() calls since the last switchCamera; only reset() sets it back to zero.
     */
    private int failCount;
    /**
     * Time in milliseconds at which the latest face crop was taken, exposed through getStartTime.
     */
    private long startTime;


    /**
     * RECO and LOGIN let a centred face trigger capture and compression. REGIST binds ImageCapture
     * and never auto-captures.
     */
    public interface TYPE {
        String RECO = "RECO";
        String REGIST = "REGIST";
        String LOGIN = "LOGIN";
    }


    /**
     * startedCamer runs on the main thread after binding. detectFace receives per-axis scale
     * factors and boxes in bitmap pixels, or (1, 1, null) when no face is found. onCompressFace
     * receives the final compressed or resized file.
     */
    public interface Callback {

        void startedCamer();

        void detectFace(float sx, float sy, FaceRect[] faces);

        void onCompressFace(File file);

    }

    /**
     * The PreviewView's context must be a FragmentActivity or the cast throws. The detector only
     * sets fast performance mode, with every other option at its default.
     */
    public CameraPresenter(PreviewView previewView, Callback callback) {
        this.previewView = previewView;
        this.callback = callback;
        activity = (FragmentActivity) previewView.getContext();
        imageHandler = new ImageHandler();
        faceDetector = FaceDetection.getClient(
                new FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                        .build()
        );
    }


    public void setType(String type) {
        this.type = type;
    }

    /**
     * Binding and the startedCamer callback run on the main thread once the provider is ready. Any
     * exception, including a failed bind, is printed and startedCamer is then not called.
     */
    public void startCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessCameraProvider processCameraProvider = cameraProviderFuture.get();
                    bindPreview(processCameraProvider);
                    callback.startedCamer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(activity));

    }

    /**
     * Blocks until the provider is ready and needs startCamera to have run first. It reports
     * whether the device has a front camera, not which camera is bound, and returns true if
     * getting the provider fails.
     */
    public boolean isFront() {

        try {
            ProcessCameraProvider processCameraProvider = cameraProviderFuture.get();
            return processCameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    /**
     * Null until bindPreview runs, and bound to the camera only in REGIST mode.
     */
    public ImageCapture getImageCapture() {
        return imageCapture;
    }

    /**
     * Always starts on the front camera. KEEP_ONLY_LATEST drops frames that arrive while the
     * analyzer is busy, and RGBA output is the format handed to ImageHandler. unbindAll clears
     * earlier use cases before the new bind.
     */
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        preview = new Preview.Builder().build();
        currentCameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;

        imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                .build();

        preview.setTargetRotation(Surface.ROTATION_0);
        imageAnalysis.setTargetRotation(Surface.ROTATION_0);

        // The frame is closed after onPreview returns, which lets CameraX deliver the next one.
        imageAnalysis.setAnalyzer(executor, proxy -> {

            if (proxy.getImage() != null) {
                onPreview(proxy);
            }
            proxy.close();
        });
        // Still capture follows the display rotation, while preview and analysis stay at
        // ROTATION_0 until switchCamera.
        imageCapture = new ImageCapture.Builder().setTargetRotation(activity.getWindowManager().getDefaultDisplay().getRotation()).build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        cameraProvider.unbindAll();
        if (TYPE.REGIST.equals(type)) {
            cameraProvider.bindToLifecycle(activity, currentCameraSelector, preview, imageAnalysis, imageCapture);
        } else {
            cameraProvider.bindToLifecycle(activity, currentCameraSelector, preview, imageAnalysis);
        }
    }

    public void setHandling(boolean handling) {
        isHandling = handling;
    }

    /**
     * Synchronized so two frames cannot both pass the isPreview check. The reverse flag given to
     * the converter is true only while the front selector is current.
     */
    private synchronized void onPreview(ImageProxy proxy) {
        boolean isReverseDraw = currentCameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA;
        if (proxy.getImage() != null && !isPreview) {

            // Set before the asynchronous detection, so frames arriving before a listener fires
            // are skipped.
            isPreview = true;
            Bitmap bitmap = imageHandler.imageToBitmap(proxy, isReverseDraw);

            // A frame that cannot be converted reopens the gate at once, so the next frame is
            // tried.
            if (bitmap == null) {
                isPreview = false;
                return;
            }

            // Rotation 0 is passed, so the detector takes the bitmap in the orientation the
            // converter produced.
            faceDetector.process(bitmap, 0)
                    .addOnSuccessListener(faces -> {
                        // 检测到人脸
                        List<FaceRect> faceRectList = new ArrayList<>();
                        for (Face face : faces) {
                            Rect bounds = face.getBoundingBox();
                            // Rect corners become x, y, width, height; for example left 100, top
                            // 50, right 300, bottom 290 gives FaceRect(100, 50, 200, 240).
                            faceRectList.add(new FaceRect(bounds.left, bounds.top, bounds.right - bounds.left, bounds.bottom - bounds.top));
                        }
                        if (faceRectList.size() > 0) {
                            FaceRect[] faceRects = faceRectList.toArray(new FaceRect[]{});
                            // 对检测结果进行处理

                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            int sw = previewView.getWidth();
                            int sh = previewView.getHeight();
                            // Scale factors map bitmap pixels to view pixels; a 480x640 bitmap in
                            // a 1080x1440 view gives 2.25 on both axes.
                            callback.detectFace(sw / (float) w, sh / (float) h, faceRects);
                            isPreview = false;

                            // Only one capture runs at a time, and REGIST mode never starts one
                            // here.
                            if (!isHandling && !TYPE.REGIST.equals(type)) {

                                // The centre check uses bitmap coordinates, before any scaling to
                                // the view.
                                if (FaceUtils.isFaceInCenterRegion(faceRects, w, h)) {
                                    // Set before saving so later frames cannot start a second
                                    // capture until a caller clears it.
                                    isHandling = true;
                                    startTime = System.currentTimeMillis();
                                    Bitmap cropBitmap = ImageHandler.cropMax(bitmap, faceRects);
                                    // saveBitmapToFile recycles cropBitmap and returns null if
                                    // writing fails.
                                    File file = BitmapUtils.saveBitmapToFile(activity, cropBitmap);
                                    compressImage(file);
                                }
                            }

                        } else {
                            isPreview = false;
                            // Unit scale and a null array tell the callback that this frame had no
                            // face.
                            callback.detectFace(1, 1, null);
                        }

                        proxy.close();
                    })
                    .addOnFailureListener(e -> isPreview = false);

        }


    }

    /**
     * Blocks on the provider future. The rebind includes imageCapture only for REGIST.
     * Rotation then follows the display instead of ROTATION_0.
     */
    public void switchCamera() {

        try {

            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            cameraProvider.unbindAll();
            // Each call toggles between front and back; any selector other than back becomes
            // front.
            if (currentCameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                currentCameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
            } else {
                currentCameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            }
            if (TYPE.REGIST.equals(type)) {
                cameraProvider.bindToLifecycle(activity, currentCameraSelector, preview, imageAnalysis, imageCapture);
            } else {
                cameraProvider.bindToLifecycle(activity, currentCameraSelector, preview, imageAnalysis);
            }
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            preview.setTargetRotation(rotation);

            imageAnalysis.setTargetRotation(rotation);
            // The new camera starts with handling cleared and a zeroed retry count.
            reset();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Empties FACE_TEMP before each run, so only this compression's output stays there.
     * ignoreBy(50) leaves inputs of 50 KB or less uncompressed, and the filter skips empty paths
     * and GIF files.
     */
    private void compressImage(File file) {

        File faceDir = BitmapUtils.getFaceDir(activity);
        BitmapUtils.clearCacheDirectory(faceDir);
        Luban.with(activity)
                .load(file)
                .ignoreBy(50)
                .setTargetDir(faceDir.getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File srcFile) {

                        // Output still above 51200 bytes is decoded, scaled to 640x640 regardless
                        // of aspect ratio, and written again as a quality-100 JPEG; an 80 KB
                        // result takes this path.
                        if (srcFile.length() > 50 * 1024) {
                            int resizeWidth = 640;
                            int resizeHeight = 640;

                            // 读取压缩后的文件为Bitmap
                            Bitmap originalBitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath());

                            // 使用resize调整大小
                            Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, resizeWidth, resizeHeight, true);

                            // 保存调整大小后的图片文件
                            File resizedFile = new File(faceDir, "FACE_" + System.currentTimeMillis() + ".jpg");
                            try (FileOutputStream fos = new FileOutputStream(resizedFile)) {
                                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();

                                // The callback fires only after a successful write; an IOException
                                // means no file is delivered.
                                if (callback != null) {
                                    callback.onCompressFace(resizedFile);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // 清理资源
                                if (!resizedBitmap.isRecycled()) {
                                    resizedBitmap.recycle();
                                }
                            }
                        } else {
                            // Small enough output is delivered as Luban wrote it.
                            if (callback != null) {
                                callback.onCompressFace(srcFile);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; isHandling stays true, so no new capture starts
                        // until a caller clears it.
                        e.printStackTrace();
                    }
                }).launch();
    }

    /**
     * The third call in a row shows the failure dialog; the first and second reopen capture by
     * clearing isHandling.
     */
    public void retry() {
        failCount++;
        if (failCount < MAX_RETRY_TIME) {
            //继续
            setHandling(false);
        } else {
            //人脸识别失败
            fail();
        }

    }

    private void reset() {
        setHandling(false);
        failCount = 0;
    }

    /**
     * Shows a one-time confirm dialog whose message depends on LOGIN mode. Confirming in LOGIN
     * opens the login route and then finishes the activity; other modes just finish it.
     */
    private synchronized void fail() {
        boolean isLogin = TYPE.LOGIN.equals(type);
        String msg;
        if (isLogin) {
            msg = activity.getString(R.string.login_fail);
        } else {
            msg = activity.getString(R.string.recognition_fail);
        }

        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asConfirm(msg, activity.getString(R.string.face_reco_fail_and_regsit_retry), null, activity.getString(R.string.sure), () -> {
                    if (isLogin) {
                        ARouter.getInstance()
                                .build("/app/LoginActivity")
                                .navigation();
                        activity.finish();
                    } else {
                        activity.finish();
                    }
                }, null, true)
                .show();
        // Keeps auto-capture blocked while the dialog is showing.
        setHandling(true);
    }


}
