package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovik.module_hybird.webview.view.X5WebView;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadows.ShadowWebView;

/**
 * The page in an app web view, played by a test: under Robolectric no script runs, so this makes
 * the calls the page's script makes (on the web view's JavaBridge thread, as the web view would)
 * and reads what the app sends back through the web view's shadow.
 */
final class WebPage {
    private static final String FROM_NATIVE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";

    final X5WebView webView;
    final android.webkit.WebView inner;
    final ShadowWebView shadow;
    private int callbacks;
    /** The last message an answer was read from. */
    String answered;

    WebPage(X5WebView webView) {
        this.webView = webView;
        this.inner = (android.webkit.WebView) webView.getView();
        this.shadow = shadowOf(inner);
    }

    /** The page has loaded: the web view tells its client, as it does at the end of each page. */
    void finishLoading() {
        shadow.getWebViewClient().onPageFinished(inner, shadow.getLastLoadedUrl());
    }

    /** window.WebViewJavascriptBridge.callHandler(name, data, cb): returns what cb receives. */
    JSONObject callHandler(String name, String data) throws Exception {
        String callbackId = send(name, data);
        AppHost.settle(300);
        return answer(callbackId);
    }

    /** The same call, for an answer that comes later: returns the call's callbackId. */
    String send(String name, String data) throws Exception {
        String callbackId = "cb_" + (++callbacks) + "_1";
        call("WebViewJavascriptBridgeNative", "callHandler", name, data, callbackId);
        return callbackId;
    }

    /** The answer to callbackId, the last message the app sent to the page. */
    JSONObject answer(String callbackId) {
        answered = shadow.getLastLoadedUrl();
        String url = Uri.decode(answered);
        assertTrue("no answer in the page: " + url, url.startsWith(FROM_NATIVE) && url.endsWith("');"));
        JSONObject message = JSON.parseObject(unescape(url.substring(FROM_NATIVE.length(), url.length() - 3)));
        assertEquals(callbackId, message.getString("responseId"));
        return JSON.parseObject(message.getString("responseData"));
    }

    /** The last message the app sent to the page (an answer, or {handlerName, data} it sent on its own), or null. */
    JSONObject lastMessage() {
        String url = shadow.getLastLoadedUrl() == null ? "" : Uri.decode(shadow.getLastLoadedUrl());
        if (!url.startsWith(FROM_NATIVE) || !url.endsWith("');")) return null;
        return JSON.parseObject(unescape(url.substring(FROM_NATIVE.length(), url.length() - 3)));
    }

    /** window.&lt;object&gt;.&lt;method&gt;(args): a call of an object the app added to the page. */
    Object call(String object, String method, Object... args) throws Exception {
        Object target = shadow.getJavascriptInterface(object);
        Method found = null;
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) found = m;
        }
        Method invoked = found;
        invoked.setAccessible(true);
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Thread javaBridge = new Thread(() -> {
            try {
                result.set(invoked.invoke(target, args));
            } catch (Throwable t) {
                error.set(t);
            }
        }, "JavaBridge");
        javaBridge.start();
        javaBridge.join();
        if (error.get() != null) throw new AssertionError(error.get());
        return result.get();
    }

    /** The argument of the last {@code javascript:fn(arg)} the app loaded, for a JsBridge call. */
    JSONObject lastCallOf(String function) {
        String url = shadow.getLastLoadedUrl();
        String prefix = "javascript:" + function + "(";
        assertTrue("no call of " + function + " in the page: " + url, url.startsWith(prefix) && url.endsWith(")"));
        return JSON.parseObject(url.substring(prefix.length(), url.length() - 1));
    }

    private static String unescape(String literal) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char n = literal.charAt(++i);
            if (n == 'u') {
                out.append((char) Integer.parseInt(literal.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                out.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
            }
        }
        return out.toString();
    }
}
