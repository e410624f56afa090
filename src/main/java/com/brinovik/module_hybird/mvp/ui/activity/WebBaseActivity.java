/*
 * Base screen for hybrid pages shown in an X5WebView. initData runs a fixed sequence: ARouter
 * fills url, hasBar and hasStateBar, the activity registers with AppManager, the web view is built
 * into webView_container with the JavaScript bridge attached, page callbacks are bound, the url is
 * loaded, plugins are created and the toolbar is built. WebPlugins then receives activity results,
 * new intents and permission results. onDestroy unwinds the context wrapper, web view and plugins.
 * The subclass layout must contain webView_container and toolbar_title.
 */
package com.brinovik.module_hybird.mvp.ui.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bridge.JsBridge;

import com.alibaba.android.arouter.launcher.ARouter;

import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.IPresenter;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.brinovik.commonsdk.utils.NfcHelper;
import com.brinovik.commonsdk.utils.LocationHelper;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.plugins.WebPlugins;
import com.brinovik.module_hybird.webview.bridge.DefaultHandler;
import com.brinovik.module_hybird.webview.view.X5WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import listener.WebEventListener;

import com.lxj.xpopup.XPopup;


import app.bluetooth.HostActivity;
import app.hybrid.WebToolbar;

import app.base.LogHelper;
import app.base.Preconditions;
import app.base.SharedPrefs;

import app.web.UrlParams;
import app.web.WebViewReleaser;

import app.common.ToastUtils;

public abstract class WebBaseActivity<P extends IPresenter> extends MyBaseActivity<P> implements HostActivity {

    protected JsBridge javascriptBridge;
    public boolean hasBar = false;
    public boolean hasStateBar = true;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection has to come first so that url and the two bar flags hold the intent values
        // before loadUrl, initPlugins and initToolbar read them.
        ARouter.getInstance().inject(this);
        AppManager.getAppManager().addActivity(this);
        // initWebView must run before bindWebCallbacks, loadUrl and initPlugins, because each of
        // them dereferences webView.
        initWebView();
        bindWebCallbacks();
        loadUrl(url);
        initPlugins();
        initToolbar();

    }

    private void initToolbar() {
        titleView = findViewById(R.id.toolbar_title);
        WebToolbar.WebToolbarBuilder webToolbarBuilder = new WebToolbar.WebToolbarBuilder();
        // hasStateBar decides whether the toolbar is shown and hasBar whether reload is enabled.
        // With the defaults (hasBar false, hasStateBar true), the toolbar appears without reload.
        webToolbarBuilder
                .setActivity(this)
                .setShowToolbar(hasStateBar)
                .setReloadEnabled(hasBar)
                .setWebView(webView)
                .build()
                .setupToolbar();
    }

    private void bindWebCallbacks() {
        webView.getX5WebChromeClient().setEventListener(webEventListener);
        webView.getX5WebViewClient().setEventListener(webEventListener);
    }

    /**
     * Requests location when the URL contains location=true or either of the two listed app paths.
     * An empty or null URL requests nothing.
     */
    private void handleLocationRedirect(String url) {
        // 检查是否是需要定位的URL
        if (StringUtils.isNotEmpty(url) && (url.contains("location=true") ||
                url.contains("/app/scyfHome") ||
                url.contains("/app/skxjHome"))) {
            LocationHelper.getInstance().requestLocation(this);
        }
    }

    /**
     * The context the X5WebView is built on. onDestroy re-points its base to the Application, so
     * the web view no longer reaches this activity through it.
     */
    private BaseContextWrapper contextWrapper;

    private void initWebView() {
        ViewGroup container = findViewById(R.id.webView_container);
        contextWrapper = new BaseContextWrapper(this);
        webView = new X5WebView(contextWrapper, null);

        // JavaScript桥接
        javascriptBridge = new JsBridge(webView);
        // The same JsBridge object is exposed under two JavaScript names, so page scripts using
        // either name reach one instance.
        webView.addJavascriptInterface(javascriptBridge, "WebViewJavascriptBridgeOnload");
        webView.addJavascriptInterface(javascriptBridge, "cloudSmartFactory");
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // WebView配置
        webView.setInitialScale(250);
        webView.setBackgroundColor(Color.parseColor("#F7F7F9"));
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    private void loadUrl(String requestUrl) {
        // An empty or null URL returns here, so there is no location request, no header, no page
        // load and no cookie sync.
        if (StringUtils.isEmpty(requestUrl)) {
            return;
        }
        // 自动请求定位
        handleLocationRedirect(requestUrl);

        // The url field receives the UrlParams-built form, which initPlugins later passes to
        // WebPlugins. The web view itself is given requestUrl unchanged.
        url = UrlParams.buildUrl(requestUrl);
        String token = SharedPrefs.getStringValue("token");
        Map<String, String> header = new HashMap<>();
        // Each load sends the header Authorization: bearer followed by the token read from
        // SharedPrefs.
        header.put("Authorization", "bearer " + token);
        LogHelper.info("webview", requestUrl);
        webView.loadUrl(requestUrl, header);
        webView.clearHistory();
        // createInstance is called before getInstance so that a sync manager exists when sync
        // runs.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void dismissLoading() {
        // The null check covers a call to dismissLoading before showLoading2 has ever created a
        // popup.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        Preconditions.requireNonNull(message);
        ToastUtils.showToast(message);
    }

    @Override
    public void showLoading2() {
        // Each call creates a new popup and overwrites the reference, so dismissLoading only
        // closes the latest one. The back key closes it, but a touch outside does not.
        loadingPopup = new XPopup.Builder(this).dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(true).asLoading();
        loadingPopup.show();
    }

    /**
     * WebFormActivity overrides this and calls it first. It runs after loadUrl, so the url passed
     * to the plugins is the built URL.
     */
    protected void initPlugins() {
        webPlugins = new WebPlugins(this, webView);
        webPlugins.setHasBar(hasBar);
        webPlugins.setUrl(url);
        webView.setDefaultHandler(new DefaultHandler());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The chrome client is null-checked and gets the result first. WebPlugins is called
        // without a check and relies on initPlugins having run in initData.
        if (webView.getX5WebChromeClient() != null) {
            webView.getX5WebChromeClient().onActivityResult(requestCode, resultCode, intent);
        }
        webPlugins.onActivityResult(requestCode, resultCode, intent);
        // When request 4659 comes back with result code 0 and NFC is available, the pending
        // NfcHelper callback, if one is set, is told that NFC is ready.
        if (resultCode == 0
                && requestCode == 4659
                && NfcHelper.isNfcAvailable(this)) {
            NfcHelper.NfcReadyCallback callback = NfcHelper.callback;
            if (callback != null) {
                callback.onReady();
            }
        }
    }

    /**
     * fragmentActivity and runOnUi expose this activity and its UI thread to code that holds it
     * only as a HostActivity.
     */
    @Override
    public FragmentActivity fragmentActivity() {
        return this;
    }

    @Override
    public void runOnUi(Runnable action) {
        runOnUiThread(action);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        webPlugins.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webPlugins.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webView.getX5WebChromeClient() != null) {
            webView.getX5WebChromeClient().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // 清理Context引用
        if (contextWrapper != null) {
            // The wrapper is re-pointed to the Application before the web view is torn down, so
            // anything still holding the wrapper refers to the Application rather than this
            // activity.
            contextWrapper.replaceBaseContext(getApplication());
        }

        if (webView != null) {
            WebViewReleaser.destroyWebView(webView);
        }

        ToastUtils.cancelToast();

        // From API 26 the decor view's autofill client is set to null through reflection. Any
        // reflection failure is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                View decorView = getWindow().getDecorView();
                Method autofillMethod = View.class.getMethod("setAutofillClient", Class.forName("android.view.autofill.AutofillClient"));
                autofillMethod.invoke(decorView, new Object[]{null});
            } catch (Exception ignored) {
            }
        }
        LocationHelper.getInstance().stopLocating();
        // The plugins are destroyed and the plugin, bridge and web view references are nulled
        // before super.onDestroy, so any later callback that reads these fields gets null.
        webPlugins.onDestroy();
        webPlugins = null;
        javascriptBridge = null;
        webView = null;
        super.onDestroy();
    }

    public X5WebView webView;
    public String url;
    public WebPlugins webPlugins;
    TextView titleView;
    /**
     * Passes each web event to the listener's default behavior. Only onReceivedTitle adds
     * anything, writing non-empty titles into toolbar_title, which initToolbar must already have
     * found.
     */
    private WebEventListener webEventListener = new WebEventListener() {
        @Override
        public void onProgressChanged(int progress) {
            super.onProgressChanged(progress);
        }

        @Override
        public void onSecondaryProgress(int progress) {
            super.onSecondaryProgress(progress);
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
        }

        @Override
        public void onReceivedTitle(String title) {
            super.onReceivedTitle(title);
            if (StringUtils.isNotEmpty(title)) {
                titleView.setText(title);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }
    };

    /**
     * A ContextWrapper whose base can be swapped after construction by writing ContextWrapper's
     * private mBase field through reflection. If the field cannot be set, the old base stays in
     * place.
     */
    private static class BaseContextWrapper extends ContextWrapper {
        BaseContextWrapper(Context base) {
            super(base);
        }

        void replaceBaseContext(Context baseContext) {
            try {
                Field field = ContextWrapper.class.getDeclaredField("mBase");
                field.setAccessible(true);
                field.set(this, baseContext);
            } catch (Exception ignored) {
            }
        }
    }
}
