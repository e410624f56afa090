/*
 * Lets page JavaScript call into the app and lets the app push events into the page, all through
 * the one X5WebView given to the constructor. checkMethod and localStorage parse a JSON parameter
 * string and build a reply with code, msg and sometimes data. They then post to the main looper a
 * javascript: URL that calls the page function named in the parameters, once isCallableName
 * accepts that name. saveFile replies the same way with a handler's result, getAppInfo returns its
 * value directly, and the send methods run a guarded evaluateJavascript on the caller's thread.
 */
package bridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.CookieManager;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.ContentCodec;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.plugins.WebPlugins;
import com.brinovik.module_hybird.webview.view.X5WebView;

import app.common.WebUtils;

import app.web.SecureStorage;

import com.brinovik.module_hybird.webview.inter.BridgeHandler;

import java.util.HashMap;

import app.base.SharedPrefs;

/**
 * 提供给 H5 调用的 JS 接口
 */
public class JsBridge {
    /**
     * The single view every method reads handlers, context and URLs from and writes scripts into;
     * only the three send methods check it for null.
     */
    private X5WebView webView;

    public JsBridge(X5WebView x5WebView) {
        webView = x5WebView;
    }

    /**
     * 判断 H5 传入的回调名称是否为合法的 JS 标识符路径（如 fn 或 obj.fn）
     */
    private static boolean isCallableName(String name) {
        // Accepts a dotted path of identifiers, each starting with a letter, underscore or dollar
        // sign and continuing with word characters or dollar signs: "cb" and "app.onResult" pass,
        // while null, "1cb", "cb()" and "a;b" fail. The name is spliced raw into a javascript:
        // URL, so this keeps that text to a function reference with no extra statements.
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * 方法检测
     *
     * @param paramsStr { method: "", //function方法名称 name:"" //注册方法的名称 }
     */
    @JavascriptInterface
    public void checkMethod(String paramsStr) {
        String methodName;
        String name;
        JSONObject object = new JSONObject();

        // Empty input ends with a toast only; no reply is posted because the callback name is not
        // yet known.
        if (TextUtils.isEmpty(paramsStr)) {
            Toast.makeText(webView.getContext().getApplicationContext(),
                    R.string.params_can_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // Parsing happens before the try block, so a malformed string throws out of this method
        // and no reply is posted.
        JSONObject params = JSON.parseObject(paramsStr);
        name = params.getString("name");
        methodName = params.getString("method");

        if (TextUtils.isEmpty(methodName) || "undefined".equals(methodName)) {
            Toast.makeText(webView.getContext().getApplicationContext(), "method不能为空！",
                    Toast.LENGTH_SHORT).show();
        }

        try {
            if (!TextUtils.isEmpty(name)) {

                // Looks the name up in the view's registered handler map: found gives code 200
                // with data true, absent gives code -1 and no data.
                BridgeHandler handler = (BridgeHandler) webView.getMessageHandlers().get(name); // 得到注册的方法
                if (handler != null) {
                    object.put("code", 200);
                    object.put("msg", ContextHolder.getString2(R.string.business_success));
                    object.put("data", true); // 存在
                } else {
                    object.put("code", -1);
                    object.put("msg", ContextHolder.getString2(R.string.method_no_exist)); // 不存在！
                }

            } else {
                object.put("code", -1);
                object.put("msg", "name cannot empty！");
            }

        } catch (Exception e) {
            // Any exception here, such as the cast failing for an entry that is not a
            // BridgeHandler, becomes code -1 with the exception message as data.
            e.printStackTrace();
            object.put("code", -1);
            object.put("msg", ContextHolder.getString2(R.string.fail) + "！");
            object.put("data", e.getMessage());
        }

        object.put("method", methodName);
        object.put("name", name);
        final String method = methodName;
        final JSONObject result = object;
        // 切换到主线程运行
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A name failing isCallableName drops the reply silently; otherwise the reply goes
                // in as a JSON literal, e.g. cb({"code":200,"data":true,...}), so the page
                // receives an object rather than a string.
                if (!isCallableName(method)) {
                    return;
                }
                // 执行js中的方法
                webView.loadUrl("javascript:" + method + "(" + JSON.toJSONString(result)
                        + ")");
            }
        });

    }

    /**
     * 清空缓存重新加载页面
     */
    @JavascriptInterface
    public void clearCacheReload(String paramsStr) {
        // Does nothing unless the parameters carry a non-empty url other than "undefined"; no
        // reply is sent either way, and the clearing and load are posted to the main looper
        // because they touch the view.
        if (!TextUtils.isEmpty(paramsStr)) {
            JSONObject params = JSON.parseObject(paramsStr);
            String url = params.getString("url");
            if (!TextUtils.isEmpty(url) && !"undefined".equals(url)) {
                // 清空缓存并加载（切换到主线程运行）
                new Handler(Looper.getMainLooper()).post(() -> clearCacheAndLoad(url));
            }
        }
    }

    /**
     * 清除缓存
     */
    public void clearCacheAndLoad(String url) {
        // 仅向与当前页面同一主机的地址发送Token
        String current = webView.getUrl();
        // The target host is compared with the host of the page currently shown, ignoring letter
        // case, before anything is cleared or loaded; a URL with no host part yields null and
        // never matches.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        boolean sameHost = host != null && current != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
        // Clears the cache including disk files, the back history and every cookie in the X5
        // store, then flushes the cookie change.
        webView.clearCache(true);
        webView.clearHistory();
        // X5使用
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookies(null);
        cm.flush();
        if (!TextUtils.isEmpty(url)) {
            // The token saved under "token" goes out as a bearer Authorization header only when
            // the hosts matched; otherwise the URL loads with an empty header map. An empty url,
            // reachable only by calling this method directly, reloads the current page instead.
            String token = SharedPrefs.getString(webView.getContext(), "token"); // 获取Token
            HashMap<String, String> map = new HashMap<String, String>();
            if (sameHost) {
                map.put("Authorization", "bearer " + token);
            }
            webView.loadUrl(url, map);

        } else {
            webView.reload();
        }
    }

    /**
     * 遥控器按键事件分发（原生 -> Web）。
     * 最终触达的事件名为 "onRemoteKey"。
     */
    public void sendRemoteKey(final int keyCode, final int action) {
        // The script first checks that NativeEvents.onRemoteKey exists, so pages without a
        // listener ignore the event; both ints are concatenated as is, e.g.
        // NativeEvents.onRemoteKey(1,0).
        if (webView == null) return;
        final String script = "if(window.NativeEvents&&window.NativeEvents.onRemoteKey)" +
                "NativeEvents.onRemoteKey(" + keyCode + "," + action + ")";
        webView.evaluateJavascript(script, null);
    }

    /**
     * 扫码结果分发（原生 -> Web）。
     * 最终触达的事件名为 "onScanResult"。
     */
    public void sendScanResult(final String data, final String type) {
        if (webView == null) return;
        JSONObject json = new JSONObject();
        json.put("data", data == null ? "" : data);
        json.put("type", type == null ? "" : type);
        // 使用反斜杠转义 JSON 字符串，避免在 evaluateJavascript 中因特殊字符导致断裂
        String payload = JSON.toJSONString(json)
                .replace("\\", "\\\\")
                .replace("'", "\\'");
        // The payload travels as a single-quoted JS string, so the page gets JSON text to parse,
        // not an object. Backslashes are doubled before quotes are escaped; the reverse order
        // would double the backslash added before each quote. Example: data it's gives
        // {"data":"it's","type":""}, sent as '{"data":"it\'s","type":""}', which JavaScript reads
        // back as the original JSON.
        final String script = "if(window.NativeEvents&&window.NativeEvents.onScanResult)" +
                "NativeEvents.onScanResult('" + payload + "')";
        webView.evaluateJavascript(script, null);
    }

    /**
     * 扫码开始事件分发（原生 -> Web）。
     * 分发事件名称为 "onScanStart"。
     */
    public void sendScanStart() {
        if (webView == null) return;
        final String script = "if(window.NativeEvents&&window.NativeEvents.onScanStart)" +
                "NativeEvents.onScanStart()";
        webView.evaluateJavascript(script, null);
    }

    /**
     * 获取应用信息
     */
    @JavascriptInterface
    public String getAppInfo() {
        // Unlike the other interface methods, the result goes back as the synchronous return value
        // of the JavaScript call, not through a callback.
        String appInfoJson = WebPlugins.getAppInfo(webView.getContext());
        return appInfoJson;
    }

    /**
     * 向 H5 提供一个localStorage方法 给 userInfo，menus key
     *
     * @param paramsStr { key: "", //key返回，目前只支持 userInfo，menus前缀; value:"", //设置的值 method:""
     *                  //function方法名称 }
     */
    @JavascriptInterface
    public void localStorage(String paramsStr) {
        JSONObject object = new JSONObject();

        // Everything sits inside this try, so malformed JSON or any other exception ends with a
        // toast of the exception message and no reply.
        try {

            if (TextUtils.isEmpty(paramsStr)) {
                Toast.makeText(webView.getContext().getApplicationContext(),
                        ContextHolder.getString2(R.string.params_cannot_empty),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject params = JSON.parseObject(paramsStr);
            String type = params.getString("type");
            String key = params.getString("key");
            String storeType = params.getString("storeType"); // 存储方式
            String value = params.getString("value");
            String methodName = params.getString("method");

            if (TextUtils.isEmpty(methodName) || "undefined".equals(methodName)) {
                Toast.makeText(webView.getContext().getApplicationContext(), "method不能为空！",
                        Toast.LENGTH_SHORT).show();
            }

            // Type "webStore" or "web" selects page-owned storage that can be written and read;
            // any other type, including a missing one, selects the read-only native branch, where
            // value is ignored.
            if ("webStore".equals(type) || "web".equals(type)) {

                // 是存储
                if (!StringUtils.isNullOrEmpty(key)) {
                    // The same call writes or reads depending on value: a non-empty value is
                    // stored, an empty or missing one means read. With storeType "login" the entry
                    // goes to SecureStorage, and value is replaced by what put returns.
                    if ("login".equals(storeType)) {
                        if (StringUtils.isNotEmpty(value)) {// 存在值set
                            value = SecureStorage.getInstance().put(key, value);
                        } else {// 获取
                            value = SecureStorage.getInstance().get(key);
                        }
                    } else {// 普通sp存储
                        if (StringUtils.isNotEmpty(value)) {// 存在值set
                            // Other store types use SharedPrefs under "localStorage_" plus the
                            // key, keeping the value as a JSON string literal, so abc is saved as
                            // "abc" and the read parses it back to abc.
                            SharedPrefs.putStringValue("localStorage_" + key,
                                    JSON.toJSONString(value));
                        } else {// 获取
                            value = JSON.parseObject(SharedPrefs.getStringValue("localStorage_" + key), String.class);
                        }
                    }

                    object.put("code", 200);
                    object.put("msg", ContextHolder.getString2(R.string.business_success));
                    try {
                        // Object or array text such as {"a":1} reaches the page as structured
                        // data; text that does not parse falls back to the raw string.
                        object.put("data", JSON.parse(value));
                    } catch (Exception e) {
                        e.printStackTrace();
                        object.put("data", value);
                    }
                } else {
                    object.put("code", -1);
                    object.put("msg", ContextHolder.getString2(R.string.key_cannot_empty));
                }

            } else {// 原生数据

                // "menus" decodes the string under localStorage_native_menus with ContentCodec and
                // parses it; "userInfo" serializes the current UserInfoDetails. Any other key, or
                // missing user info, leaves code and msg unset, so the reply carries only method
                // and key.
                if (!TextUtils.isEmpty(key)) {
                    String v;
                    switch (key) {
                        case "menus":// 菜单
                            v = ContentCodec.decode(SharedPrefs
                                    .getString(WebUtils.getApplication(), "localStorage_native_menus"));
                            object.put("code", 200);
                            object.put("msg", ContextHolder.getString2(R.string.business_success));
                            object.put("data", JSON.parse(v));
                            break;
                        case "userInfo":// 用户信息
                            UserInfoDetails userInfo = UserInfoStore.getInstance().getUserInfoDetails();
                            if (userInfo != null) {
                                v = JSON.toJSONString(userInfo);
                                object.put("code", 200);
                                object.put("msg", ContextHolder.getString2(R.string.business_success));
                                object.put("data", JSON.parse(v));
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    object.put("code", -1);
                    object.put("msg", ContextHolder.getString2(R.string.key_cannot_empty));
                }
            }

            object.put("method", methodName);
            object.put("key", key);

            final String method = methodName;
            final JSONObject result = object;
            // 切换到主线程运行
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isCallableName(method)) {
                        return;
                    }
                    // 执行js中的方法
                    webView.loadUrl("javascript:" + method + "(" +
                            JSON.toJSONString(result) + ")");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(webView.getContext().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 文件导出
     *
     * @param text     交给原生saveFile方法处理的参数
     * @param callback H5注册的回调方法名称
     */
    @JavascriptInterface
    public void saveFile(String text, final String callback) {
        // Empty text, a missing "saveFile" handler or an invalid callback name all end without any
        // reply; exceptions are only printed.
        if (!TextUtils.isEmpty(text)) {
            try {

                // 获取saveFile的原生方法
                BridgeHandler handler = (BridgeHandler) webView.getMessageHandlers().get("saveFile");
                if (handler != null) {
                    handler.handler(text, result -> {

                        if (isCallableName(callback)) {
                            // The handler's result is spliced in unquoted, so its text becomes the
                            // argument expression as is; posting keeps loadUrl on the main thread
                            // whichever thread the handler calls back on.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // 执行js中的方法
                                String script = "javascript:" + callback + "(" + result + ")";
                                webView.loadUrl(script);
                            });
                        }

                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
