/*
 * Ties a Tencent X5 WebView to a lifecycle owner. On ON_RESUME it resumes the view and its
 * JavaScript timers, and on ON_PAUSE it pauses both. Every other lifecycle event falls through the
 * switch untouched.
 */
package com.brinovik.module_hybird.webview.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.smtt.sdk.WebView;

/**
 * Describe TBS WebView 生命周期感知
 */
public class MyWebViewObserver implements LifecycleEventObserver {
    // 使用腾讯的 WebView
    private WebView webView;
    public MyWebViewObserver(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        // A null WebView makes every event a no-op.
        if (webView != null) {
            switch (event) {
                case ON_RESUME:
                    // 恢复WebView
                    webView.onResume();
                    // 恢复JavaScript定时器
                    webView.resumeTimers();
                    break;
                case ON_PAUSE:
                    // 暂停WebView
                    webView.onPause();
                    // 暂停JavaScript定时器
                    webView.pauseTimers();
                    break;
            }
        }
    }
}
