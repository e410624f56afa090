package com.brinovik.module_hybird.plugins;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import com.brinovik.module_hybird.webview.inter.CallBackFunction;

/**
 * Describe 文件结果回调
 */
class FileResultCallback2 implements WebPlugins.FileResultCallback {
    final CallBackFunction val$jsHandlerContext;
    final WebPlugins this$0;

    FileResultCallback2(WebPlugins webPlugins, CallBackFunction jsHandlerContext) {
        this.this$0 = webPlugins;
        this.val$jsHandlerContext = jsHandlerContext;
    }

    @Override // com.brinovik.module_hybird.plugins.WebPlugins.FileResultCallback
    public void onFileResult(FileResult fileResult) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(fileResult);
        final JSONArray arr = this.this$0.toFileResultJSON(arrayList, this.this$0.mSelectFilesFormat);
        new Handler(Looper.getMainLooper()).post(() -> this.this$0.sendWebSuccess(this.val$jsHandlerContext, "success", arr));
    }
}
