/*
 * Carries a preview request's URL and JavaScript callback through a storage permission check. On
 * grant it starts the preview using WebPlugins' activity. On refusal it answers the same callback
 * with code -1 and the storage-permission hint, so the page hears back either way.
 */
package com.brinovik.module_hybird.plugins;

import com.brinovik.module_hybird.webview.inter.CallBackFunction;

import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall;

/**
 * Describe 启动预览回调
 */
class StartPreviewCallback implements StoragePermissionCall {
    final CallBackFunction callback;
    final String url;
    final WebPlugins webPlugins;

    StartPreviewCallback(WebPlugins webPlugins, String url, CallBackFunction jsCallback) {
        this.webPlugins = webPlugins;
        this.url = url;
        this.callback = jsCallback;
    }

    @Override  // com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall
    public void ok() {
        this.webPlugins.startPreview(this.webPlugins.activity, this.url, this.callback);
    }

    @Override // com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall
    public void no() {
        this.webPlugins.sendWebMsg(this.callback, -1, this.webPlugins.activity.getString(R.string.storage_permission_hint));
    }
}
