/*
 * Web form screen at route /web/WebFormActivity. It extends the hybrid base with a
 * WebFormPresenter for file uploads and a BarcodeScanner fed by key events. Uploads that page
 * plugins request go through the callback set in initPlugins to the presenter, and the presenter's
 * replies come back through showMessage and showError into WebPlugins. The scanner is registered
 * in onResume and unregistered in onPause and onDestroy.
 */
package com.brinovik.module_hybird.mvp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.mvp.presenter.WebFormPresenter;
import com.brinovik.module_hybird.plugins.WebPlugins;

import com.jess.arms.di.component.AppComponent;

import com.jess.arms.integration.EventMessage;

import app.webform.di.WebFormComponent;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import upload.UploadView;

import app.base.LogHelper;

import app.web.BarcodeScanner;
import app.web.KeyEventHelper;

@Route(path = "/web/WebFormActivity")
public class WebFormActivity extends WebBaseActivity<WebFormPresenter> implements UploadView {


    private BarcodeScanner webLifecycleHelper;

    @Override
    protected void initPlugins() {
        // super.initPlugins must run first because it creates webPlugins. javascriptBridge already
        // exists from initWebView and is handed to the scanner.
        super.initPlugins();
        webLifecycleHelper = new BarcodeScanner(this, javascriptBridge);
        webPlugins.setWebViewCallback(new WebPlugins.FileUploadCallback() {
            @Override
            public void uploadFile(String url, RequestBody requestBody) {
                // The null check skips the upload when setupActivityComponent has not injected
                // mPresenter.
                if (mPresenter != null) {
                    mPresenter.uploadFile(url, requestBody);
                }
            }
        });

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        WebFormComponent.builder().appComponent(appComponent).activity(this).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_web_form;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) is consumed and routed to the page's back handling
        // with singleTask. Repeats from a held key fall through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webPlugins.goBackPage("singleTask");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event goes to the scanner first. KeyEventHelper may then consume it, with its
        // back action wired to the same goBackPage call that onKeyDown uses.
        if (webLifecycleHelper != null) {
            webLifecycleHelper.onKeyEvent(event);
        }
        if (KeyEventHelper.dispatchKeyEvent(
                event,
                webView,
                () -> webPlugins.goBackPage("singleTask"),
                javascriptBridge
        )) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void loginout(EventMessage event) {
        // This is a sticky subscription, so code 1192741 closes the screen even when the event was
        // posted before this activity subscribed.
        if (event.getCode() == 1192741) {
            LogHelper.info("loginout", "关闭WebFormActivity");
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void setScanResult(EventMessage event) {
        // Every EventMessage arrives here whatever its code, and WebPlugins decides what to do
        // with it.
        webPlugins.setScanResult(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webLifecycleHelper != null) {
            webLifecycleHelper.unregister();
        }
    }

    @Override
    public void onDestroy() {
        if (webLifecycleHelper != null) {
            webLifecycleHelper.unregister();
            webLifecycleHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar_left click listener is set again on every resume and only finishes the
        // activity.
        findViewById(R.id.toolbar_left).setOnClickListener(v -> finish());
        if (webLifecycleHelper != null) {
            webLifecycleHelper.register();
        }
    }


    @Override
    public void showMessage(String message) {
        // The presenter uses showMessage for upload failures, so the message is reported to the
        // page as uploadFail.
        webPlugins.uploadFail(message);
    }

    @Override
    public void showError(String message) {
        // The presenter passes the JSON success response through showError, so it is forwarded as
        // uploadSuccess.
        webPlugins.uploadSuccess(message);
    }

}
