package com.brinovik.module_hybird.webview.inter;

/**
 * Carries one answer of a bridge call back to its caller.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
