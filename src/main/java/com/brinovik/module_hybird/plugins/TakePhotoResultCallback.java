/*
 * Answers a pending takePhoto request. It wraps the one file in a one-item list, builds the JSON
 * array through WebPlugins with the format the request asked for, and posts the success answer to
 * the main thread.
 */
package com.brinovik.module_hybird.plugins;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import com.brinovik.module_hybird.webview.inter.CallBackFunction;

/**
 * Describe 文件结果回调
 */
class TakePhotoResultCallback implements WebPlugins.FileResultCallback {
    final CallBackFunction jsHandlerContext;
    final WebPlugins webPlugins;

    TakePhotoResultCallback(WebPlugins webPlugins, CallBackFunction jsHandlerContext) {
        this.webPlugins = webPlugins;
        this.jsHandlerContext = jsHandlerContext;
    }

    @Override // com.brinovik.module_hybird.plugins.WebPlugins.FileResultCallback
    public void onFileResult(FileResult fileResult) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(fileResult);
        // The array, including any base64 text, is built on the calling thread; only the answer to
        // the page is posted to the main looper.
        final JSONArray arr = this.webPlugins.toFileResultJSON(arrayList, this.webPlugins.mSelectFilesFormat);
        new Handler(Looper.getMainLooper()).post(() -> this.webPlugins.sendWebSuccess(this.jsHandlerContext, "success", arr));
    }
}
