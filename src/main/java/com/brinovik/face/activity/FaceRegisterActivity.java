/*
 * Runs a face-enrollment screen: once the camera preview has been laid out, it asks for camera
 * permission and starts a camera controller in registration mode. Pressing the register button
 * captures a photo to a fixed file. The photo is compressed, shrunk to the preview's size if it is
 * still over 200 × 1024 bytes, and sent to FaceClient for enrollment. The outcome is stored in
 * registerSuccess and shown in a dialog, whose confirm handler returns a result code and message
 * to the caller and closes the screen. A light toggle raises screen brightness and shows an edge
 * stripe view to light the face.
 */
package com.brinovik.face.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.OnCompressListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovik.commonsdk.utils.ScreenBrightnessUtil;
import com.brinovik.commonsdk.view.EdgeBrightnessStripeView;
import com.brinovik.commonsdk.view.avtivity.BaseActivity;
import com.brinovik.face.R;
import com.brinovik.face.presenter.RecoPresenter;
import com.brinovik.face.utils.FaceHelpler;

import app.face.FaceRegisterActivityBinder;
import app.face.FaceRegisterActivityHolder;

import face.camera.FaceCameraController;
import face.client.FaceClient;

import com.brinovik.commonsdk.permission.PermissionX;

import net.landevex.ResponseErrorInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.Luban;

import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Listens for the preview's first global layout so the camera starts only after the preview has
 * real dimensions; onGlobalLayout removes the listener on its first call.
 */
@Route(path = "/face/FaceRegisterActivity")
public class FaceRegisterActivity extends BaseActivity
        implements
        ViewTreeObserver.OnGlobalLayoutListener {

    PreviewView previewView;
    /**
     * Window brightness recorded in initViews before any change, and restored when the light is
     * turned off.
     */
    private float originalBrightness;
    View switchCameraButton;
    View registerButton;
    /**
     * Created only in startCamera after permission is granted, so it stays null until then;
     * switchCamera and onDestroy check for that.
     */
    FaceCameraController cameraController;
    TextView tipView;

    /**
     * Set together by onImageSaved and reset together by uploadIfReady; an upload proceeds only
     * while photoTaken is true and readyToCapture is false.
     */
    private boolean readyToCapture = true;
    private boolean photoTaken = false;

    /**
     * Compresses the captured photo with Luban into the cache directory and then enrolls it. A
     * null file does nothing. The loading indicator shown here is dismissed by registerFace's
     * callbacks or by either failure path below.
     */
    private void compressAndUpload(File photoFile) {
        if (photoFile == null) {
            return;
        }
        showLoading();
        Luban.with(FaceRegisterActivity.this)
                .load(photoFile)
                .ignoreBy(200)
                .setTargetDir(getCacheDirectory().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // 排除gif，减少不必要的压缩
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File out) {
                        // Output still over 204,800 bytes is decoded, scaled and re-saved as a new
                        // JPEG named with the current time. For example, a 250,000-byte result is
                        // rescaled, while a 150,000-byte one is enrolled as is.
                        if (out.length() > 200 * 1024) {
                            Bitmap bitmap = BitmapFactory.decodeFile(out.getAbsolutePath());
                            // Scaling ignores the photo's aspect ratio and stretches it to exactly
                            // previewView's current width and height.
                            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, previewView.getWidth(), previewView.getHeight(), true);
                            File file = new File(getCacheDirectory(), "FACE_" + System.currentTimeMillis() + ".jpg");
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                // Quality 100 keeps full JPEG quality, so any size reduction here
                                // comes only from the smaller pixel dimensions.
                                bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();
                                // Enrollment only runs after the stream is closed. On IOException,
                                // the loading indicator is dismissed and a failure message shown.
                                registerFace(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                                dismissLoading();
                                Toast.makeText(FaceRegisterActivity.this, R.string.face_regist_fail, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            registerFace(out);
                        }

                    }

                    @Override
                    public void onStart() {
                        // 开始压缩
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩失败
                        e.printStackTrace();
                        // A compression failure shows only a toast and no dialog, so the screen
                        // stays open for another attempt.
                        dismissLoading();
                        Toast.makeText(FaceRegisterActivity.this, R.string.face_regist_fail, Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Must run after super.onCreate. It hides the navigation bar, keeps the screen on, locks
     * orientation and records brightness before any change, then wires up the buttons.
     */
    private void initViews() {
        setContentView(R.layout.activity_register_face);

        // 获取当前窗口属性
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // 隐藏导航栏（沉浸式）
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // 应用到窗口
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);  // 锁定屏幕方向
        // Read before setTorch can ever run, so it holds the brightness to return to.
        originalBrightness = getWindow().getAttributes().screenBrightness;
        //设置状态栏字体颜色
        setLightStatusBar(false);
        switchCameraButton = findViewById(R.id.switchCamera);
        previewView = findViewById(R.id.single_camera_texture_preview);
        tipView = findViewById(R.id.tv_face_tip);
        // Camera start is deferred to onGlobalLayout so the preview is measured before the
        // controller binds to it.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        registerButton = findViewById(R.id.bt_register);
        registerButton.setOnClickListener(this::onClick);
        edgeBrightnessView = findViewById(R.id.blurredEdgeBrightnessStripeView);
        ImageView iv_light = findViewById(R.id.iv_light);
        // The icon is set for the new state before the flag flips, then setTorch applies that new
        // state.
        iv_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (torchOn) {
                    iv_light.setImageResource(R.mipmap.ic_light_off);
                } else {
                    iv_light.setImageResource(R.mipmap.ic_light_on);
                }
                torchOn = !torchOn;
                setTorch(torchOn);
            }
        });
        findViewById(R.id.iv_face_back).setOnClickListener(v-> finish());
    }

    /**
     * Called only from the permission-granted branch; the controller is bound to the preview and
     * to an event listener wrapping this activity, and is put in REGIST mode before starting.
     */
    private void startCamera() {
        cameraController = new FaceCameraController(previewView, new CameraEventListener(this));
        cameraController.setMode("REGIST");
        cameraController.startCamera();
    }

    /**
     * Both callbacks record the outcome in registerSuccess before showing the dialog, because
     * resultCallback reads that flag when the user confirms. Failure text is built by
     * ResponseErrorInterceptor from the server message.
     */
    private void registerFace(File out) {
        FaceClient.enrollFace(out, new FaceClient.ResultCallback() {
            @Override
            public void onFailure(String message) {
                registerSuccess = false;
                String msg = ResponseErrorInterceptor.buildErrorMessage(FaceRegisterActivity.this, Uri.parse("https://face-api.service.example").getHost(), false, message);
                RecoPresenter.showConfirmDialog(FaceRegisterActivity.this, getString(R.string.face_regist_fail), msg, resultCallback);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object obj) {
                registerSuccess = true;
                RecoPresenter.showConfirmDialog(FaceRegisterActivity.this, getString(R.string.face_register), getString(R.string.regist_suc), resultCallback);
                dismissLoading();
            }
        });
    }

    /**
     * The guard passes only right after onImageSaved; the flags are reset before compressing, so a
     * repeated call in the same state does nothing.
     */
    private void uploadIfReady(File photoFile) {
        if (!photoTaken || readyToCapture) {
            return;
        }
        photoTaken = false;
        readyToCapture = true;
        compressAndUpload(photoFile);
    }


    private EdgeBrightnessStripeView edgeBrightnessView;
    private boolean torchOn;

    /**
     * Turning on shows the edge stripe view and sets full brightness 1.0; turning off hides it and
     * restores originalBrightness.
     */
    private void setTorch(boolean on) {
        if (on) {
            edgeBrightnessView.show();
            ScreenBrightnessUtil.applyScreenBrightness(this, 1.0f);
        } else {
            edgeBrightnessView.hide();
            ScreenBrightnessUtil.setScreenBrightness(this, originalBrightness);
        }
    }

    /**
     * Shows an explanation before asking, hands the settings redirect to
     * FaceRegisterActivityHolder, and starts the camera only if granted; a denial leaves
     * cameraController null.
     */
    public void requestCameraPermission() {
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new FaceRegisterActivityBinder(this))
                .onForwardToSettings(new FaceRegisterActivityHolder(this))
                .request((granted, denied, never) -> {
                    if (granted) {
                        startCamera();
                    }
                });
    }

    /**
     * Forces a black status bar and adds or clears the light-status-bar flag, so false gives light
     * icons on the black bar; any exception is printed and ignored.
     */
    public void setLightStatusBar(boolean lightStatusBar) {
        try {
//      设置当前窗口SystemBar背景色
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.setStatusBarColor(getResources().getColor(android.R.color.black));
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (lightStatusBar) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures to a fixed photo.jpg in the app's external files directory, overwriting the
     * previous capture. Callbacks run on the main thread, and a capture error shows a toast
     * without touching the flags.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.bt_register) {
            File photoFile = new File(getExternalFilesDir(null), "photo.jpg");
            ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
            cameraController.getImageCapture().takePicture(
                    outputOptions,
                    ContextCompat.getMainExecutor(this),
                    new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onError(ImageCaptureException exc) {
                            Toast.makeText(FaceRegisterActivity.this, R.string.face_regist_fail, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                            readyToCapture = false;
                            photoTaken = true;
                            uploadIfReady(photoFile);
                        }
                    });
        }
    }

    /**
     * Only builds the views; the permission request and camera start follow from the layout
     * callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Written by registerFace's callbacks before the dialog appears, and read when the dialog is
     * confirmed.
     */
    private boolean registerSuccess;
    /**
     * On confirm, returns code 200 with the success text or -1 with the failure text, under
     * FaceHelpler.FACE_REGISTER_RESULT_CODE, then closes the screen.
     */
    private OnConfirmListener resultCallback = new OnConfirmListener() {
        @Override
        public void onConfirm() {
            Intent intent = new Intent();
            intent.putExtra("code", registerSuccess ? 200 : -1);
            intent.putExtra("result", registerSuccess ? getString(R.string.regist_suc) : getString(R.string.face_regist_fail));
            setResult(FaceHelpler.FACE_REGISTER_RESULT_CODE, intent);
            finish();
        }
    };

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not request permission again.
        previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        requestCameraPermission();
    }


    @SuppressLint("UnsafeOptInUsageError")
    public void switchCamera(View view) {
        // cameraController is set only once permission has been granted.
        if (cameraController != null) {
            cameraController.switchCamera();
        }
    }

    /**
     * Releases the controller after the base teardown; this is skipped when permission was never
     * granted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraController != null) {
            cameraController.release();
        }
    }
}
