/*
 * onCreate registers the activity with AppManager and then builds the loading popup. After that,
 * showLoading and dismissLoading post their work to the UI thread, so they can be called from any
 * thread. attachBaseContext wraps the incoming context with the saved language before any
 * resources are loaded.
 */
package com.brinovik.commonsdk.view.avtivity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import com.lxj.xpopup.impl.LoadingPopupView;
import com.brinovik.commonsdk.utils.StringUtils;

import java.io.File;

import com.jess.arms.integration.AppManager;

import app.base.LanguageUtils;
import app.base.UrlUtils;

import com.lxj.xpopup.XPopup;

/**
 * Base activity that applies the saved language, registers itself with AppManager, and offers
 * a loading popup and toast helpers.
 */
public class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    public LoadingPopupView loadingPopup;

    private void initLoadingPopup() {
        // The loading popup cannot be closed by touching outside it, so only dismissLoading closes
        // it.
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asLoading();
    }

    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isShow check means calling dismiss when nothing is showing does nothing.
                if (null != loadingPopup && loadingPopup.isShow()) {
                    loadingPopup.dismiss();
                }
            }
        });
    }

    public void showToast(String msg) {
        // Null or empty messages are ignored, so no blank toast appears.
        if (!StringUtils.isNullOrEmpty(msg)) {
            UrlUtils.toast(msg);
        }
    }

    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The popup is null until onCreate has built it, so earlier calls do nothing.
                if (null != loadingPopup) {
                    loadingPopup.show();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language is applied here, before onCreate, so every resource the activity loads uses
        // the chosen locale.
        super.attachBaseContext(LanguageUtils.applyCurrentLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initLoadingPopup();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Returns the app-specific external cache directory, or the internal cache directory when
     * getExternalCacheDir returns null.
     */
    public File getCacheDirectory() {
        File cacheDir = getExternalCacheDir();

        if (cacheDir == null) {
            // 外部缓存目录不可用时，使用内部存储
            cacheDir = getCacheDir();
        }

        return cacheDir;
    }
}
