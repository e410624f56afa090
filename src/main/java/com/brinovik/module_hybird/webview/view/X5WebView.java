package com.brinovik.module_hybird.webview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;

import app.common.WebUtils;
import app.web.chooser.FileChooserChromeClient;
import app.web.chooser.X5WebViewClient;

/**
 * The app's web view: the bridge plus the file-chooser/fullscreen-video chrome client and the
 * offline/proxy web view client.
 */
public class X5WebView extends BridgeWebView {

    private FileChooserChromeClient x5WebChromeClient;
    private X5WebViewClient x5WebViewClient;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // The clients start choosers, permission requests and fullscreen views, which need the
        // Activity behind a wrapping context.
        Activity activity = WebUtils.getActivity(context);
        Context clientContext = activity != null ? activity : context;
        x5WebChromeClient = new FileChooserChromeClient(this, clientContext);
        x5WebViewClient = new X5WebViewClient(this, clientContext);
        setWebChromeClient(x5WebChromeClient);
        setWebViewClient(x5WebViewClient);
    }

    public FileChooserChromeClient getX5WebChromeClient() {
        return x5WebChromeClient;
    }

    public X5WebViewClient getX5WebViewClient() {
        return x5WebViewClient;
    }

    /**
     * Whether a status bar in this colour needs dark text: true for a light colour, false for a dark
     * or unreadable one.
     */
    public static boolean parseColor(String color) {
        try {
            int value = Color.parseColor(color);
            double luminance = 0.299 * Color.red(value) + 0.587 * Color.green(value) + 0.114 * Color.blue(value);
            return luminance / 255 > 0.5;
        } catch (Exception e) {
            return false;
        }
    }
}
