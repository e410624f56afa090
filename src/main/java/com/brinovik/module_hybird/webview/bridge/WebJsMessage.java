package com.brinovik.module_hybird.webview.bridge;

import com.alibaba.fastjson.JSONObject;

/**
 * One message between native and page: a call of a handler (handlerName, data, callbackId) or the
 * answer to one (responseId, responseData).
 */
public class WebJsMessage {

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * The message as a JSON object text; fields left null are left out.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        if (callbackId != null) {
            json.put("callbackId", callbackId);
        }
        if (responseId != null) {
            json.put("responseId", responseId);
        }
        if (responseData != null) {
            json.put("responseData", responseData);
        }
        if (data != null) {
            json.put("data", data);
        }
        if (handlerName != null) {
            json.put("handlerName", handlerName);
        }
        return json.toJSONString();
    }
}
