package com.brinovik.module_hybird.webview.bridge;

import com.alibaba.fastjson.JSONObject;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.webview.inter.BridgeHandler;
import com.brinovik.module_hybird.webview.inter.CallBackFunction;

/**
 * Answers a page call whose handler name is not registered: code -1, "method does not exist".
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            JSONObject object = new JSONObject();
            object.put("code", -1);
            object.put("msg", ContextHolder.getString2(R.string.method_no_exist));
            function.onCallBack(object.toJSONString());
        }
    }
}
