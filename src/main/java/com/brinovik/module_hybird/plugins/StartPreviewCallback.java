package com.brinovik.module_hybird.plugins;

import com.brinovik.module_hybird.webview.inter.CallBackFunction;

import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall;

/**
 * Describe 启动预览回调
 */
class StartPreviewCallback implements StoragePermissionCall {
    final CallBackFunction val$callback;
    final String val$url;
    final WebPlugins this$0;

    StartPreviewCallback(WebPlugins webPlugins, String url, CallBackFunction jsCallback) {
        this.this$0 = webPlugins;
        this.val$url = url;
        this.val$callback = jsCallback;
    }

    @Override  // com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall
    public void ok() {
        this.this$0.startPreview(this.this$0.activity, this.val$url, this.val$callback);
    }

    @Override // com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall
    public void no() {
        this.this$0.sendWebMsg(this.val$callback, -1, this.this$0.activity.getString(R.string.storage_permission_hint));
    }
}
