/*
 * Exposes methods that page JavaScript calls through the WebView's JavaScript interface, each
 * taking a JSON string of parameters. Most replies are a JSON object with code (200 or -1), msg
 * and data, delivered by posting to the main looper and loading a "javascript:" URL that calls the
 * page-named callback with that object. Posting is needed because @JavascriptInterface methods run
 * on a WebView background thread, while the view itself must be driven from the UI thread. The one
 * X5WebView supplies the registered handlers, context, current URL and the cache to clear.
 */
package com.brinovik.module_hybird.webview.client;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jess.arms.utils.DataHelper;
import app.base.SharedPrefs;
import com.jess.arms.utils.Log;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.permission.PermissionX;
import com.brinovik.commonsdk.utils.FileSaver;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.plugins.WebPlugins;
import com.brinovik.module_hybird.utils.LocalStore;
import com.brinovik.module_hybird.webview.inter.BridgeHandler;
import app.common.WebUtils;
import com.brinovik.module_hybird.webview.view.X5WebView;

import java.util.HashMap;
import java.util.Map;

//该类提供给js调用
public class WebViewJavascriptBridgeOnload {

    /**
     * The view this bridge answers; every callback, reload and handler lookup goes through it.
     */
    private X5WebView mWebView;

    public WebViewJavascriptBridgeOnload(X5WebView webView) {
        mWebView = webView;
    }

    /**
     * 检查是否存在方法
     *
     * @param params <code>
     *               {
     *                   name: 'getJssdkConfig'
     *                   method: '回调函数名称,
     *               }
     *               </code>
     */
    @JavascriptInterface
    public void checkMethod(String params) {
        JSONObject resObj = new JSONObject();
        if (TextUtils.isEmpty(params)) {
            Toast.makeText(mWebView.getContext(), R.string.params_can_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = JSONObject.parseObject(params);
        String name = json.getString("name");
        String method = json.getString("method");
        // The literal text "undefined" counts as missing, as it does for url in clearCacheReload.
        if (TextUtils.isEmpty(method) || "undefined".equals(method)) {
            Toast.makeText(mWebView.getContext(), "method不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (!TextUtils.isEmpty(name)) {
                // Only tests that a handler is registered under this name; data is true when one
                // is found and absent otherwise.
                BridgeHandler bridgeHandler = (BridgeHandler) mWebView.getMessageHandlers().get(name);
                if (bridgeHandler != null) {
                    resObj.put("code", 200);
                    resObj.put("msg", ContextHolder.getString2(R.string.business_success));
                    resObj.put("data", true);
                } else {
                    resObj.put("code", -1);
                    resObj.put("msg", ContextHolder.getString2(R.string.method_no_exist));
                }
            } else {
                resObj.put("code", -1);
                resObj.put("msg", "name cannot empty！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resObj.put("code", -1);
            resObj.put("msg", ContextHolder.getString2(R.string.fail) + "！");
            resObj.put("data", e.getMessage());
        }
        // method and name are echoed so the page can match the reply to its query.
        resObj.put("method", method);
        resObj.put("name", name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // E.g. method "onCheck" loads
                // javascript:onCheck({"code":200,"msg":...,"data":true,"method":"onCheck","name":"getJssdkConfig"}).
                mWebView.loadUrl("javascript:" + method + "(" + JSON.toJSONString(resObj) + ")");
            }
        });
    }

    /**
     * 本地存储
     *
     * @param params <code>{ type: 'web', key: 'userInfo', value: ''}</code>
     *               添加：value有值；获取：value无值
     */
    @JavascriptInterface
    public void localStorage(String params) {
        JSONObject resObj = new JSONObject();
        try {
            if (TextUtils.isEmpty(params)) {
                Toast.makeText(mWebView.getContext(), ContextHolder.getString2(R.string.params_cannot_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = JSON.parseObject(params);
            String type = json.getString("type");// {webStore, web}
            String key = json.getString("key");// {menus, userInfo}
            String storeType = json.getString("storeType");// {login}
            String value = json.getString("value");
            String method = json.getString("method");
            // Here only a toast is shown and execution continues.
            if (TextUtils.isEmpty(method) || "undefined".equals(method)) {
                Toast.makeText(mWebView.getContext(), "method不能为空！", Toast.LENGTH_SHORT).show();
            }

            // For web or webStore, a present value is stored and an absent one is read back into
            // value; storeType login goes to LocalStore, every other storeType to SharedPrefs
            // under "localStorage_" + key.
            if ("webStore".equals(type) || "web".equals(type)) {
                if (!com.brinovik.commonsdk.utils.TextUtils.isNullString(key)) {
                    if ("login".equals(storeType)) {
                        if (com.brinovik.commonsdk.utils.TextUtils.isNotNull(value)) {// 添加
                            value = LocalStore.getInstance().addLogin(key, value);
                        } else {
                            value = LocalStore.getInstance().getLogin(key);
                        }
                    } else {
                        if (com.brinovik.commonsdk.utils.TextUtils.isNotNull(value)) {// 添加
                            // The value is saved JSON-encoded as a string, e.g. {"a":1} is saved
                            // as "{\"a\":1}", and the read branch decodes it back to the same
                            // text.
                            SharedPrefs.putStringValue("localStorage_" + key, JSON.toJSONString(value));
                        } else {
                            value = JSON.parseObject(SharedPrefs.getStringValue("localStorage_" + key), String.class);
                        }
                    }
                    resObj.put("code", 200);
                    resObj.put("msg", ContextHolder.getString2(R.string.business_success));
                    try {
                        // If value parses as JSON the page gets an object; otherwise the catch
                        // falls back to the raw string.
                        resObj.put("data", JSONObject.parse(value));
                    } catch (Exception e) {
                        e.printStackTrace();
                        resObj.put("data", value);
                    }
                } else {
                    resObj.put("code", -1);
                    resObj.put("msg", ContextHolder.getString2(R.string.key_cannot_empty));
                }
            } else {// 原生本地存储
                // Any other type reads native data only: menus from a shared preference, userInfo
                // from UserInfoStore. Another key, or null user details, leaves code, msg and data
                // unset, though the callback is still posted.
                if (!TextUtils.isEmpty(key)) {
                    switch (key) {
                        case "menus":
                            value = DataHelper.getStringSF(WebUtils.getApplication(), "localStorage_native_menus");
                            resObj.put("code", 200);
                            resObj.put("msg", ContextHolder.getString2(R.string.business_success));
                            resObj.put("data", JSON.parse(value));
                            break;
                        case "userInfo":
                            UserInfoDetails userInfoDetails = UserInfoStore.getInstance().getUserInfoDetails();
                            if (userInfoDetails != null) {
                                value = JSON.toJSONString(userInfoDetails);
                                resObj.put("code", 200);
                                resObj.put("msg", ContextHolder.getString2(R.string.business_success));
                                resObj.put("data", JSON.parse(value));
                            }
                            break;
                    }
                } else {
                    resObj.put("code", -1);
                    resObj.put("msg", ContextHolder.getString2(R.string.key_cannot_empty));
                }
            }

            resObj.put("method", method);
            resObj.put("key", key);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:" + method + "(" + JSON.toJSONString(resObj) + ")");
                }
            });
        } catch (Exception e) {
            // An exception anywhere above skips the callback and shows its message in a toast.
            e.printStackTrace();
            Toast.makeText(mWebView.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 清除web缓存
     *
     * @param params 如：{"url":"页面地址"}
     */
    @JavascriptInterface
    public void clearCacheReload(String params) {
        // Empty params, or a missing or "undefined" url, return quietly with no callback.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        JSONObject json = JSONObject.parseObject(params);
        String url = json.getString("url");
        if (TextUtils.isEmpty(url) || "undefined".equals(url)) {
            return;
        }
        clearReload(url);
    }

    /**
     * 清除web缓存重新加载
     */
    public void clearReload(String url) {
        //仅向与当前页面同一主机的地址发送Token
        String current = mWebView.getUrl();
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        boolean sameHost = host != null && current != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
        //清除缓存
        mWebView.clearCache(true);
        //清除历史记录
        mWebView.clearHistory();
        //清除cookie
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);
        // flush writes the cookie removal to storage.
        com.tencent.smtt.sdk.CookieManager.getInstance().flush();
        // Reached with an empty url only by direct callers, since clearCacheReload filters that
        // case; the current page is then reloaded with no header.
        if (!TextUtils.isEmpty(url)) {
            String token = DataHelper.getStringSF(mWebView.getContext(), "token");
            Map<String, String> headers = new HashMap<>();
            if (sameHost) {
                // Other hosts get the URL loaded with an empty header map.
                headers.put("Authorization", "bearer%20" + token);
            }
            mWebView.loadUrl(url, headers);
        } else {
            mWebView.reload();
        }
    }

    /**
     * 获取App信息
     */
    @JavascriptInterface
    public String getAppInfo() {
        // Returns its string straight to the JS caller, unlike the callback style of the other
        // methods.
        return WebPlugins.getAppInfo(mWebView.getContext());
    }

    /**
     * 保存图片、文件
     *
     * @param params:{ base64：数据流（PDF：base64 都用base64传递，视情况以后支持其它方式 ）、buffer：二进制 }
     */
    @JavascriptInterface
    public void saveFile(String params, final String method) {
        // With no callback name there is nowhere to report, so the call only logs.
        if (method == null) {
            Log.e("WebViewInterface", "Callback is null");
            return;
        }
        try {
            // The context must be a FragmentActivity for the permission request; any other context
            // throws here, and the catch below answers -1.
            final FragmentActivity activity = (FragmentActivity) mWebView.getContext();
            if (TextUtils.isEmpty(params)) {
                onReceiveValue(method, sendRes(-1, activity.getString(R.string.params_can_not_empty)));
                return;
            }
            org.json.JSONObject obj = new org.json.JSONObject(params);
            String b64 = null;
            org.json.JSONArray buffer = null;
            if (!obj.isNull("base64")) {
                b64 = obj.getString("base64");
            }
            // fileName is required: getString throws when it is absent, which ends in the -1 reply
            // below.
            final String subName = obj.getString("fileName");
            if (!obj.isNull("buffer")) {
                buffer = obj.getJSONArray("buffer");
            }

            // Copies that are effectively final, so the permission lambda can capture them.
            String b642 = b64;
            final org.json.JSONArray finalObj = buffer;
            PermissionX.init(activity)
                    .permissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, activity.getString(R.string.request_storage_permission), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                    .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.authrize_action), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            try {
                                JSONObject results = new JSONObject();
                                // buffer wins over base64 when both are given; with neither, the
                                // reply is a -1 params error.
                                if (finalObj != null) {
                                    String path = FileSaver.saveFile(activity, subName, finalObj);
                                    results.put("path", path);
                                    // data is the path object as a JSON string, e.g.
                                    // {"code":200,"data":"{\"path\":\"...\"}"}.
                                    onReceiveValue(method, sendRes(200, results.toString()));
                                } else if (!TextUtils.isEmpty(b642)) {
                                    String path = FileSaver.saveFile64(activity, subName, b642);
                                    results.put("path", path);
                                    onReceiveValue(method, sendRes(200, results.toString()));
                                } else {
                                    onReceiveValue(method, sendRes(-1, activity.getString(R.string.params_can_not_empty)));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onReceiveValue(method, sendRes(-1, e.getMessage()));
                            }
                        } else {
                            // Denied storage permission also answers -1, with a hint message.
                            onReceiveValue(method, sendRes(-1, activity.getString(R.string.storage_permission_hint)));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            onReceiveValue(method, sendRes(-1, e.getMessage()));
        }
    }

    /**
     * Delivery used by saveFile: sendRes is inserted as the raw call argument, and the call is
     * skipped when method is empty.
     */
    private void onReceiveValue(final String method, final String sendRes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(method)) {
                    mWebView.loadUrl("javascript:" + method + "(" + sendRes + ")");
                }
            }
        });
    }

    /**
     * 组装返回给js的结果
     *
     * @param code 结果码
     * @param data 结果数据
     * @return json字符串
     */
    public String sendRes(int code, Object data) {
        // Builds {"code":code,"data":data} with no msg field; e.g. sendRes(-1, "bad") gives
        // {"code":-1,"data":"bad"}.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toJSONString();
    }
}
