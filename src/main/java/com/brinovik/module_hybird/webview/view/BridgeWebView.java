package com.brinovik.module_hybird.webview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.brinovik.h5offline.utils.AssetUtils;
import com.brinovik.module_hybird.webview.bridge.DefaultHandler;
import com.brinovik.module_hybird.webview.bridge.WebJsMessage;
import com.brinovik.module_hybird.webview.inter.BridgeHandler;
import com.brinovik.module_hybird.webview.inter.CallBackFunction;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * X5 WebView with a JS bridge. After each page has loaded, {@link #loadBridgeJs()} gives it
 * {@code window.WebViewJavascriptBridge} (asset {@link #TO_LOAD_JS}), whose
 * {@code callHandler(handlerName, data, responseCallback)} reaches a registered handler through the
 * object added under {@link #BRIDGE_NAME}: {@code callHandler(handlerName, data, callbackId)}. The
 * handler's answer, and every message native sends on its own, reach the page as
 * {@code javascript:WebViewJavascriptBridge._handleMessageFromNative('<message JSON>')}; an answer
 * carries the call's callbackId as responseId.
 */
public class BridgeWebView extends WebView {

    /**
     * Name of the object the page calls.
     */
    public static final String BRIDGE_NAME = "WebViewJavascriptBridgeNative";

    /**
     * Page function that receives each message from native.
     */
    public static final String JS_HANDLE_MESSAGE = "WebViewJavascriptBridge._handleMessageFromNative";

    /**
     * Asset with the page's side of the bridge.
     */
    public static final String TO_LOAD_JS = "WebViewJavascriptBridge.js";

    private static String bridgeJs;

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
    }

    /**
     * Gives the loaded page its WebViewJavascriptBridge object; the web view client calls it when
     * a page has finished loading.
     */
    public void loadBridgeJs() {
        if (bridgeJs == null) {
            bridgeJs = AssetUtils.readFromAssets(TO_LOAD_JS, getContext());
        }
        evaluateJavascript(bridgeJs, null);
    }

    public Map<String, BridgeHandler> getMessageHandlers() {
        return messageHandlers;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Answers calls whose handler name is not registered.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Sends a message to the page, e.g. a handler name and data the page listens for.
     */
    public void sendMessage(WebJsMessage message) {
        String script = "javascript:" + JS_HANDLE_MESSAGE + "('" + escape(message.toJson()) + "');";
        runOnMain(() -> loadUrl(script));
    }

    /**
     * Runs the handler registered under handlerName (or the default handler) on the main thread.
     * Its answer goes back to the page when the call carried a callbackId.
     */
    public void handleCall(String handlerName, String data, String callbackId) {
        runOnMain(() -> {
            BridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
            if (handler == null) {
                handler = defaultHandler;
            }
            if (handler == null) {
                return;
            }
            CallBackFunction function = responseData -> {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                WebJsMessage response = new WebJsMessage();
                response.setResponseId(callbackId);
                response.setResponseData(responseData);
                sendMessage(response);
            };
            handler.handler(data, function);
        });
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * Makes the JSON text safe inside a single-quoted JS string of a javascript: URL, whose
     * %-escapes the web view decodes.
     */
    private static String escape(String json) {
        return json.replace("\\", "\\\\")
                .replace("%", "\\u0025")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    private class BridgeInterface {

        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackId) {
            handleCall(handlerName, data, callbackId);
        }
    }
}
