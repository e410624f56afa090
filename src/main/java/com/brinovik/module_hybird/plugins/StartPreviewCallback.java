package com.brinovik.module_hybird.plugins;

import jsbridge.JsCallback;

import upload.StoragePermissionCall;

/**
 * Describe 启动预览回调
 */
class StartPreviewCallback implements StoragePermissionCall {
    final JsCallback val$callback;
    final String val$url;
    final WebPlugins this$0;

    StartPreviewCallback(WebPlugins webPlugins, String url, JsCallback jsCallback) {
        this.this$0 = webPlugins;
        this.val$url = url;
        this.val$callback = jsCallback;
    }

    @Override  // upload.StoragePermissionCall
    public void onGranted() {
        this.this$0.startPreview(this.this$0.activity, this.val$url, this.val$callback);
    }
}
