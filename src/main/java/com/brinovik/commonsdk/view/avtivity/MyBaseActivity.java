/*
 * Base for presenter-driven activities. On creation it chooses the screen orientation from the
 * device type and then builds a loading popup. showLoading2 and dismissLoading post their work to
 * the UI thread.
 */
package com.brinovik.commonsdk.view.avtivity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.jess.arms.mvp.IPresenter;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.brinovik.commonsdk.utils.DeviceUtils;
import com.brinovik.commonsdk.utils.StringUtils;

import app.base.UrlUtils;

import com.lxj.xpopup.XPopup;

public abstract class MyBaseActivity<P extends IPresenter> extends com.jess.arms.base.BaseActivity<P> {


    protected LoadingPopupView loadingPopup;

    public void dismissLoading() {
       // Dismisses without first checking whether the popup is showing.
       runOnUiThread(() -> {
            if (null != loadingPopup) {
                loadingPopup.dismiss();
            }
        });
    }

   /**
    * This method is protected, so a subclass can override it to supply a different loading popup.
    */
   protected void initLoadingPopup() {
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asLoading();
    }

    public void showToast(String msg) {
        if (!StringUtils.isNullOrEmpty(msg)) {
            UrlUtils.toast(msg);
        }
    }

    public void showLoading2() {
        runOnUiThread(() -> {
            if (null != loadingPopup) {
                loadingPopup.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The television check comes first, so a device that reports as both a television and a
        // tablet gets sensor-driven landscape.
        if (DeviceUtils.isTelevision(this)){
            // 横向展示，随传感器翻转
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else if (DeviceUtils.isTablet(this)){
            // 根据传感器动态切换横竖
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }else {
            // 固定竖向展示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The popup is built after super.onCreate, so any loading call made before this line finds
        // it null and does nothing.
        initLoadingPopup();
    }
}
