/*
 * Lets the user draw a signature, preview it and upload it. When the user finishes drawing, the
 * canvas listener writes a PNG to the external cache and disables the buttons. After 600 ms it
 * shows the preview and turns the buttons back on. Save compresses the file and passes it to the
 * presenter. showNoData then stores the path, refreshes user info and closes the screen through a
 * confirmation dialog. A static orientationState keeps the user's rotate choice while the activity
 * is recreated: it is applied before super.onCreate and again in onResume, and reset only on a
 * real destroy.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.core.BasePopupView;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.DateUtil;
import com.brinovik.commonsdk.utils.DeviceUtils;
import com.brinovik.commonsdk.utils.ImageCompressor;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.commonsdk.view.widget.sgin.view.LinePathView;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.SiginUpdatePresenter;
import com.zhihu.matisse.PhotoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.base.LogHelper;
import app.common.ToastUtils;
import app.base.Preconditions;
import app.base.SharedPrefs;
import app.di.DaggerSiginUpdateComponent;
import app.mvp.view.ErrorView;

import face.client.FaceClient;

import com.jess.arms.di.component.AppComponent;

import com.brinovik.prevention.di.module.SiginUpdateModule;

import com.alibaba.android.arouter.launcher.ARouter;

import com.lxj.xpopup.XPopup;

//新增电子签名
@Route(path = "/app/SiginUpdateActivity")
public class SiginUpdateActivity extends MyBaseActivity<SiginUpdatePresenter> implements ErrorView {
    @BindView(R.id.iv_sigin)
    ImageView ivSigin;//预览电子签名
    @BindView(R.id.sigin_view)
    LinePathView siginView;
    @BindView(R.id.bt_clear)
    Button btClear;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.iv_full)
    ImageView ivFull;
    @BindView(R.id.ll_sign_history)
    View ll_sigin_histroy;//预览页面
    //签批记录
    @BindView(R.id.ll_sigin_preview)
    View llSiginPreview;
    /**
     * Raw list handed to PhotoView; it is cleared before each preview, so it holds a single entry.
     */
    private List photoList = new ArrayList();
    //签名文件在本地的保存路径
    private String savePath;
    private String fileName;
    private BasePopupView popupView;
    /**
     * Set only once the delayed preview has run and reset by Clear, so Save needs a finished,
     * previewed drawing.
     */
    private boolean hasSigned;
    @Autowired
    String title;
    /**
     * Static so it survives recreation caused by a rotation. 1 forces landscape and 2 forces
     * portrait; 0 lets applyOrientation pick from the device type.
     */
    private static int orientationState;
    /**
     * When true, the preview panel is hidden so the drawing area gets more room.
     */
    boolean fullScreen;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fills title from the intent extras before anything reads it.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).barColor(R.color.white).keyboardEnable(true).init();
        //获取签批文件
        savePath = SharedPrefs.getString(getApplicationContext(), "singinPath");
        setTitle(StringUtils.isEmpty(savePath) ? getString(R.string.sigin_upload) : getString(R.string.sigin_reupload));
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the orientation request comes ahead of the rest of
        // creation.
        applyOrientation();
        super.onCreate(savedInstanceState);
    }

    /**
     * An explicit choice from the rotate button wins. Otherwise a TV gets sensor landscape, a
     * tablet follows the sensor freely, and any other device is held in portrait. Example: tapping
     * rotate in portrait sets state 1, so the recreated activity is forced to landscape.
     */
    private void applyOrientation() {
        if (SiginUpdateActivity.orientationState == 1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (SiginUpdateActivity.orientationState == 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (DeviceUtils.isTelevision(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (DeviceUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initViews() {
        if (siginView != null) {
            siginView.setOnCanvasFinishEvent(canvasFinishListener);
        }
        // The buttons start disabled and are enabled only by showPreviewTask.
        setButtonsEnabled(false); // 初始禁用
    }

    /**
     * LinePathView.onCanvasFinish 事件监听
     */
    LinePathView.OnCanvasFinish canvasFinishListener = new LinePathView.OnCanvasFinish() {
        @Override
        public void onCanvasFinishEvent() {
            // Disabled while the file is written and the preview is pending, so Clear or Save
            // cannot act on a half-finished state.
            setButtonsEnabled(false);

            if (siginView != null) {
                // Names the file from the current date/time plus ".png"; each stroke-finish event
                // writes a new file into the external cache dir.
                fileName = DateUtil.formatDateTime(new Date()) + ".png";
                String filePath = getExternalCacheDir() + File.separator + fileName;
                // Replaces any path loaded earlier, so Save uploads this fresh drawing rather than
                // the stored one.
                savePath = siginView.save(filePath);
                // Posted on siginView so that onDestroy's removeCallbacks can cancel it if the
                // screen closes within the 600 ms.
                siginView.postDelayed(showPreviewTask, 600);
            }

        }
    };


    private Runnable showPreviewTask = new Runnable() {
        @Override
        public void run() {
            // Stops views from being touched while the activity is closing.
            if (isFinishing()) {
                return;
            }
            ivSigin.setVisibility(View.VISIBLE);
            ivSigin.setImageBitmap(siginView.getCachebBitmap());
            setButtonsEnabled(true);
            hasSigned = true;
        }
    };

    /**
     * Sets both clickable and enabled, then swaps the backgrounds: blue text on Clear when
     * enabled, grey when disabled.
     */
    private void setButtonsEnabled(boolean enabled) {
        btClear.setClickable(enabled);
        btClear.setEnabled(enabled);
        btSave.setClickable(enabled);
        btSave.setEnabled(enabled);
        if (enabled) {
            btClear.setBackground(getDrawable(R.drawable.e20207cb_img_corners));
            btClear.setTextColor(Color.parseColor("#007FBA"));
            btSave.setBackground(getDrawable(R.drawable.bg_button_9));
        } else {
            btClear.setBackground(getDrawable(R.drawable.bg_button_19));
            btClear.setTextColor(Color.parseColor("#D8D8D8"));
            btSave.setBackground(getDrawable(R.drawable.bg_button_7));
        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_sginupdate;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerSiginUpdateComponent.builder().appComponent(appComponent).siginUpdateModule(new SiginUpdateModule(this)).build().inject(this);
    }

    @Override
    public void showMessage(String message) {
        // Toasts are dropped once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        Preconditions.requireNonNull(message);
        ToastUtils.showToast(message);
    }

    @Override
    public void showLoading() {
        loadingPopup.show();
    }

    @Override
    public void hideLoading() {
        loadingPopup.dismiss();
    }

    @OnClick({R.id.iv_full, R.id.iv_switch, R.id.bt_clear, R.id.bt_save, R.id.ll_sign_history, R.id.iv_back, R.id.tv_title_back})
    public void onClick(View view) {
        // Hardware Back is swallowed in onKeyDown, so these two controls are the normal way out.
        if (view.getId() == R.id.iv_back || view.getId() == R.id.tv_title_back) {
            finish();
        } else if (view.getId() == R.id.ll_sign_history) {
            // The full-size preview needs a file name, which comes from a new drawing or is
            // derived from savePath in loadSignature.
            if (StringUtils.isEmpty(fileName)) return;
            photoList.clear();
            photoList.add(new PhotoView.b_2(fileName, savePath));
            final PhotoView photoView = new PhotoView(SiginUpdateActivity.this, photoList);
            // The popup is destroyed on dismiss, and PhotoView's back listener dismisses it.
            popupView = new XPopup.Builder(SiginUpdateActivity.this).isDestroyOnDismiss(true).asCustom(photoView);
            photoView.setOnBackListener(new PhotoView.d() {
                @Override
                public void onBack() {
                    popupView.dismiss();
                }
            });
            popupView.show();
        } else if (view.getId() == R.id.iv_full) {
            // Full screen hides the preview panel and swaps the toggle icon.
            fullScreen = !fullScreen;
            llSiginPreview.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
            ivFull.setImageDrawable(getDrawable(fullScreen ? R.drawable.icon_big_new : R.drawable.icon_small_new));
        } else if (view.getId() == R.id.iv_switch) {
            // The decision uses the current configuration, not orientationState. Portrait requests
            // landscape and records 1; otherwise it requests portrait and records 2, and
            // applyOrientation re-applies this after recreation.
            int orientation = getResources().getConfiguration().orientation;
            LogHelper.info(TAG, "iv_switch 点击: 当前orientation=" + orientation + " (" + (orientation == Configuration.ORIENTATION_PORTRAIT ? "竖屏" : "横屏") + ")");
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                orientationState = 1;
                LogHelper.info(TAG, "切换到横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                orientationState = 2;
                LogHelper.info(TAG, "切换到竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (view.getId() == R.id.bt_clear) {
            // Resets the canvas and every piece of signed state, so Save refuses until a new
            // stroke finishes and is previewed.
            siginView.clear();
            hasSigned = false; // 重置已签字状态
            savePath = null;   // 清除保存路径
            fileName = null;   // 清除文件名
            ivSigin.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.bt_save) {
            //修改电子签名
            if (StringUtils.isNullOrEmpty(savePath) || !hasSigned) {
                showMessage(getString(R.string.no_sinature));//没有签名
                return;
            }
            // signFile is captured by the callback below as the fallback upload.
            File signFile = new File(savePath);
            LogHelper.info(TAG, "文件大小" + (signFile.length() / 1024) + "kb");
            // Compresses with a limit argument of 1024*1024 = 1,048,576. On failure the
            // uncompressed original is uploaded instead, so an upload is attempted either way.
            ImageCompressor.compressImage(this, signFile, (int) (1024 * 1024), new ImageCompressor.CompressCallback() {
                @Override
                public void onSuccess(File out) {
                    if (mPresenter != null) {
                        LogHelper.info(TAG, "文件大小2" + (out.length() / 1024) + "kb");
                        mPresenter.uploadSignature(out);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    if (mPresenter != null) {
                        mPresenter.uploadSignature(signFile);
                    }
                }
            });
        }
    }

    @Override
    public void showNoData() {
        // Persisting the path makes the next visit show the re-upload title and preload this
        // signature.
        SharedPrefs.putString(getApplicationContext(), "singinPath", savePath);
        FaceClient.refreshUserInfo();
        popupView = new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(getString(R.string.sign_succ), getString(R.string.modification_succ), null, getString(com.brinovik.commonsdk.R.string.confirm), () -> {
                    popupView.dismiss();
                    // The image view is emptied before the canvas bitmap is recycled, so the
                    // recycled bitmap is no longer attached to a visible view.
                    if (siginView != null && siginView.getCachebBitmap()!=null){
                        ivSigin.setImageDrawable(null);
                        siginView.setVisibility(View.INVISIBLE);
                        siginView.getCachebBitmap().recycle();
                    }
                    finish();
                }, null, true).show();
    }

    @Override
    protected void onDestroy() {
        // Only a real destroy clears the rotate choice; recreation from a configuration change
        // keeps it for applyOrientation.
        if (!isChangingConfigurations()) {
            SiginUpdateActivity.orientationState = 0;
        }
        if (siginView != null) {
            // Cancels a pending preview, detaches the listener and releases the canvas before the
            // activity goes away.
            siginView.removeCallbacks(showPreviewTask);
            siginView.setOnCanvasFinishEvent(null);
            siginView.release();
        }
        releaseGlide();
        super.onDestroy();
    }

    /**
     * Clears ivSigin's Glide request, then reads Glide's private "managers" list and
     * RequestManager's "context" field by reflection. It calls onDestroy on each manager whose
     * context is this activity. The list is copied before iterating so changes made during
     * onDestroy do not disturb the loop. Any failure, such as a field not being found, is ignored.
     */
    private void releaseGlide() {
        try {
            Glide.with(getApplicationContext()).clear(ivSigin);
        } catch (Exception ignored) {}
        try {
            Glide glide = Glide.get(getApplicationContext());
            Field managersField = glide.getClass().getDeclaredField("managers");
            managersField.setAccessible(true);
            List<?> managers = new ArrayList<>((List<?>) managersField.get(glide));
            Field contextField = RequestManager.class.getDeclaredField("context");
            contextField.setAccessible(true);
            for (Object m : managers) {
                if (m instanceof RequestManager && this == contextField.get(m)) {
                    ((RequestManager) m).onDestroy();
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first Back press is consumed and does nothing; only repeated key events reach the
        // default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs before onResume, so the restored path is the one loadSignature then loads.
        restoreSignature(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        applyOrientation();
        loadSignature();
    }

    /**
     * Reads the "savePath" written by onSaveInstanceState and decodes it as a local file into the
     * preview. Errors are printed and ignored.
     */
    void restoreSignature(Bundle outState) {
        try {
            if (outState != null) {
                savePath = outState.getString("savePath");
            }
            if (savePath != null) {
                ivSigin.setImageBitmap(BitmapFactory.decodeFile(savePath));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载签名数据，并预览
     */
    private void loadSignature() {
        // With no local or restored path, it falls back to the account's stored signature URL.
        if (StringUtils.isEmpty(savePath)) {
            savePath = UserInfoStore.getSiginUrl();
        }
        if (!StringUtils.isEmpty(savePath) && savePath.length() > 0) {
            // Keeps the text after the last "/", e.g. "a/b/sig.png" gives "sig.png"; with no
            // slash, lastIndexOf returns -1 and the whole string is kept.
            fileName = savePath.substring(savePath.lastIndexOf("/") + 1);
        }

        // Glide accepts either a file path or a URL. The preview is scaled to fit 144x144 and
        // bound to the application context rather than this activity's lifecycle.
        Glide.with(getApplicationContext())
                .load(savePath)
                .override(144, 144)
                .fitCenter()
                .into(ivSigin);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets restoreSignature redisplay a drawn but not yet uploaded signature after recreation.
        outState.putString("savePath", savePath);
    }
}
