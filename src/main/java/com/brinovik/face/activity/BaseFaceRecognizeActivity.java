/*
 * Runs a camera face-recognition screen that subclasses parameterise with a recognize type string.
 * onCreate sets the layout and calls initViews; the first global layout of the preview triggers
 * the camera permission request, and a grant calls startRecognition, which wires RecoPresenter,
 * FaceClient and FaceCameraController. Saved frames come back through CameraEventListener into
 * recognizeFile, whose faces go to the presenter; PresenterEventListener then pauses or resumes
 * the camera or returns a matched user as JSON. A weak-light toggle, kept in SharedPrefs, switches
 * between full screen brightness with an edge light stripe and the brightness the window had at
 * start.
 */
package com.brinovik.face.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.alibaba.fastjson.JSON;
import com.brinovik.commonsdk.utils.ScreenBrightnessUtil;
import com.brinovik.commonsdk.view.EdgeBrightnessStripeView;
import com.brinovik.commonsdk.view.avtivity.BaseActivity;
import com.brinovik.face.R;
import com.brinovik.face.bean.UserInfo;
import com.brinovik.face.presenter.RecoPresenter;
import com.brinovik.face.utils.FaceHelpler;
import com.brinovik.face.view.FaceRectView;

import com.brinovik.commonsdk.permission.PermissionX;

import app.face.BaseFaceRecognizeActivityBinder;
import app.face.BaseFaceRecognizeActivityHolder;
import app.facecheck.BitmapUtils;
import app.facecheck.FaceRecordReporter;

import face.client.FaceClient;
import face.camera.FaceCameraController;

import java.io.File;
import java.util.List;

import app.base.SharedPrefs;

public abstract class BaseFaceRecognizeActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    protected PreviewView previewView;
    protected View switchCameraView;
    protected TextView tipView;
    protected FaceRectView faceRectView;
    protected EdgeBrightnessStripeView edgeLightView;

    protected RecoPresenter presenter;
    /**
     * Weak-light mode, loaded from and saved to SharedPrefs under FACE_ISWEAKLIGHT.
     */
    protected boolean weakLightOn;
    /**
     * The window brightness captured before any boost, restored when the boost is switched off.
     */
    protected float originalBrightness;
    protected FaceCameraController cameraHelper;
    /**
     * True while a FaceClient request is pending. It is volatile so that the value set by the
     * result callbacks is seen when onDestroy reads it.
     */
    private volatile boolean recognizing = false;

    private RecoPresenter.RecoView presenterListener = new PresenterEventListener(this);

    protected abstract String getRecognizeType();


    /**
     * Does nothing for a null user; otherwise it posts to the UI thread a result intent that
     * carries the user as JSON under "result" with the FaceHelpler result code, then finishes.
     */
    protected void finishWithResult(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        runOnUiThread(() -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", JSON.toJSONString(userInfo));
            intent.putExtras(bundle);
            setResult(FaceHelpler.FACE_RECOGNIZER_RESULT_CODE, intent);
            finish();
        });
    }

    /**
     * Needs the content view set first, as onCreate does.
     */
    protected void initViews() {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setAttributes(params);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // 保存原始亮度
        originalBrightness = getWindow().getAttributes().screenBrightness;
        setLightStatusBar(false);

        switchCameraView = findViewById(R.id.switchCamera);
        previewView = findViewById(R.id.single_camera_texture_preview);
        tipView = findViewById(R.id.tv_face_tip);
        // Camera permission is requested from onGlobalLayout, so the request waits until the
        // preview has been laid out.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        faceRectView = findViewById(R.id.single_camera_face_rect_view);
        // Assigned before updateLightIcon, because setBrightnessBoost does nothing while this is
        // null.
        edgeLightView = findViewById(R.id.blurredEdgeBrightnessStripeView);

        getResources().getDisplayMetrics();

        findViewById(R.id.iv_face_back).setOnClickListener(v -> finish());
        final ImageView light_icon = findViewById(R.id.iv_light);
        weakLightOn = SharedPrefs.getBooleanValue("FACE_ISWEAKLIGHT");
        updateLightIcon(weakLightOn, light_icon);
        // Each tap flips the mode, applies it and persists it.
        light_icon.setOnClickListener(v -> {
            weakLightOn = !weakLightOn;
            updateLightIcon(weakLightOn, light_icon);
            SharedPrefs.putBooleanValue("FACE_ISWEAKLIGHT", weakLightOn);
        });
    }

    /**
     * Called only after the camera permission is granted. The same recognize type goes to the
     * presenter, FaceClient and the camera controller, and camera events reach this screen through
     * CameraEventListener.
     */
    protected void startRecognition() {
        presenter = new RecoPresenter(this, presenterListener);
        presenter.setLoginType(getRecognizeType());
        FaceClient.setLoginType(getRecognizeType());
        cameraHelper = new FaceCameraController(previewView, new CameraEventListener(this));
        cameraHelper.setMode(getRecognizeType());
        cameraHelper.startCamera();
    }

    protected void recognizeFile(File file) {
        // Set before the request and cleared in both callbacks, so onDestroy keeps the preview
        // cache while a request is pending.
        recognizing = true;
        FaceClient.recognizeFace(this, file, new FaceClient.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleFaces((List) obj);
            }

            @Override
            public void onFailure(final String msg) {
                recognizing = false;
                if (presenter == null) {
                    return;
                }
                presenter.onRecognizeFailed(msg);
            }

            private void handleFaces(final List faces) {
                recognizing = false;
                // Both are nulled in onDestroy, so a result that arrives after the screen has
                // closed is dropped.
                if (cameraHelper == null || presenter == null) {
                    return;
                }
                // The time from the camera's recognize start to this result is passed to
                // FaceRecordReporter.
                long duration = System.currentTimeMillis() - cameraHelper.getRecognizeStartTime();
                FaceRecordReporter.getInstance().setDurationMillis(duration);
                // An empty face list counts as a failure; otherwise the presenter looks up users
                // for the faces.
                if (faces.size() == 0) {
                    presenter.onRecognizeFailed(getString(R.string.face_reco_fail_and_regsit_retry));
                    return;
                }
                presenter.queryUsers(faces);
            }
        });
    }

    /**
     * Makes the status bar black. dark=true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons
     * and false clears it, leaving the other visibility bits unchanged; any exception is printed
     * and ignored.
     */
    protected void setLightStatusBar(boolean dark) {
        try {
            //修改状态栏颜色，字体颜色。
            View decor = getWindow().getDecorView();
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
            if (decor != null) {
                int ui = decor.getSystemUiVisibility();
                if (dark) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(ui);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition);
        initViews();
    }

    public void requestCameraPermission() {
        // Shows an explanation before asking and offers a route to settings after a permanent
        // denial. Recognition starts only on a grant, so a denial leaves the screen without a
        // camera.
        PermissionX.init(this).permissions("android.permission.CAMERA").explainReasonBeforeRequest()
                .onExplainRequestReason(new BaseFaceRecognizeActivityBinder(this))
                .onForwardToSettings(new BaseFaceRecognizeActivityHolder(this))
                .request((granted, grantedList, deniedList) -> {
                    if (granted) {
                        startRecognition();
                    }
                });
    }

    protected void updateLightIcon(boolean vol, ImageView light_icon) {
        if (!vol) {
            light_icon.setImageResource(R.mipmap.ic_light_off);
        } else {
            light_icon.setImageResource(R.mipmap.ic_light_on);
        }
        // The icon and the brightness change together, which keeps them in step on every toggle.
        setBrightnessBoost(vol);
    }

    protected void setBrightnessBoost(boolean weakLightOn) {
        if (edgeLightView == null) return;
        if (weakLightOn) {
            edgeLightView.show();
            // The boost means full brightness plus the edge light stripe; turning it off restores
            // the brightness saved in initViews.
            ScreenBrightnessUtil.applyScreenBrightness(this, 1.0f);
        } else {
            edgeLightView.hide();
            ScreenBrightnessUtil.setScreenBrightness(this, originalBrightness);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes do not request permission again.
        previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        requestCameraPermission();
    }

    @SuppressLint("UnsafeOptInUsageError")
    public void switchCamera(View view) {
        // cameraHelper is set only by startRecognition, so this does nothing unless permission
        // has been granted.
        if (cameraHelper != null) {
            cameraHelper.switchCamera();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing and nulling the camera and the presenter makes pending recognition callbacks
        // return early.
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        // 识别中不清理预览缓存
        if (!recognizing) {
            BitmapUtils.clearPreviewCache(BaseFaceRecognizeActivity.this);
        }
        // 恢复屏幕亮度（防止退出后亮度一直增强）
        setBrightnessBoost(false);
        super.onDestroy();
    }


}
