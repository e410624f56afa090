/*
 * Serves page resources and routes navigation for an X5 WebView. shouldInterceptRequest tries the
 * offline ResourceInterceptor first, then proxyApiRequest, then ProxyClient when proxy mode is on,
 * and only then the default. proxyApiRequest forwards qualifying JSON and write requests from
 * mobile-main pages to the stored base_url through one shared OkHttpClient. The navigation
 * callbacks record back-forward depth per normalized URL key in a static map shared by all
 * instances. They also reload repeated loads of one base URL with a bearer token, hand downloads
 * and deep links to other apps, and turn load, HTTP and SSL failures into numeric codes for the
 * optional WebEventListener.
 */
package app.web.chooser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brinovik.h5offline.interceptor.ResourceInterceptor;
import com.brinovik.h5offline.utils.ModuleConfigManager;
import com.brinovik.module_hybird.webview.view.X5WebView;

import app.base.LogHelper;
import app.base.SharedPrefs;
import app.common.X5LogUtils;
import app.common.UrlUtils;
import app.common.WebUtils;
import app.web.UrlParams;

import convert.RequestConverter;
import convert.ResponseConverter;

import link.DeepLinkHandler;

import listener.WebEventListener;

import app.device.DeviceUtils;

import proxy.ProxyClient;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 混合WebViewClient实现
 */
public abstract class HybridWebViewClient extends WebViewClient {

    /**
     * Optional receiver of error codes, reset and page-finished events; it stays null until
     * setEventListener, and every use here checks for null first.
     */
    private WebEventListener listener;
    
    // 共享 OkHttpClient（延迟初始化）
    private static OkHttpClient httpClient;

    /**
     * Used for preferences, module lookups, cookie sync, intents and theme color; injectThemeColor
     * casts it to Activity, and any failure of that cast is caught inside the callback.
     */
    private Context context;
    /**
     * Set false in onPageStarted and true at the end of onPageFinished.
     */
    private boolean pageLoaded = false;
    /**
     * Time of the last throttled reload; starting at 0 lets the first reload through.
     */
    private long lastReloadTime = 0;
    /**
     * True from onPageStarted until the next onPageFinished.
     */
    private boolean pageLoading = false;

    /**
     * Static, so every instance shares it: normalized URL key to history depth (current index +
     * 1); clearPageSizes on any instance empties it for all.
     */
    private static HashMap pageSizes = new HashMap();


    // ====================
    // 导航循环检测与修复
    // ====================
    private final HashMap navCounts = new HashMap();
    /**
     * navTimes holds the start of the current window per query-stripped URL, and navCounts holds
     * the loads seen in that window.
     */
    private final HashMap navTimes = new HashMap();
    /**
     * The window is fixed, not sliding: a load more than 30 s after the window's first load
     * restarts the count at 1.
     */
    private static final long NAV_WINDOW_MS = 30000; // 30秒检测窗口
    /**
     * Example: loads of one path at 0 s, 5 s and 10 s give counts 1, 2, 3, and the third starts
     * recovery.
     */
    private static final int NAV_THRESHOLD = 3;      // 3次触发
    /**
     * Recoveries done by this instance; once it reaches MAX_RECOVERY, loops are only counted until
     * resetNavState.
     */
    private int recoveryCount = 0;
    private static final int MAX_RECOVERY = 2;

    /**
     * Returns true only when it has issued a new load, so onPageStarted skips its network check;
     * any exception yields false and the page proceeds normally.
     */
    private boolean handleNavLoop(WebView view, String url) {
        try {
            if (TextUtils.isEmpty(url)) return false;
            int qIndex = url.indexOf('?');
            String baseUrlKey = qIndex > 0 ? url.substring(0, qIndex) : url;

            long now = System.currentTimeMillis();
            Long lastTime = (Long) navTimes.get(baseUrlKey);
            // A new key or an expired window starts a fresh window without counting toward
            // recovery.
            if (lastTime == null || now - lastTime > NAV_WINDOW_MS) {
                navTimes.put(baseUrlKey, now);
                navCounts.put(baseUrlKey, 1);
                return false;
            }

            // The count keeps rising past the threshold, so every later load in the same window
            // qualifies again while recoveries remain.
            int count = ((Integer) navCounts.getOrDefault(baseUrlKey, 0)) + 1;
            navCounts.put(baseUrlKey, count);

            if (count >= NAV_THRESHOLD && recoveryCount < MAX_RECOVERY) {
                recoveryCount++;
                // recoveryCount is already incremented here, so a missing token still uses up a
                // recovery even though no reload happens.
                String token = SharedPrefs.getString(context, "token");
                if (!TextUtils.isEmpty(token)) {
                    X5LogUtils.logDebug("-------NavLoopDetected-------url="+ url + " count=" + count+" recovery="+recoveryCount);

                    // 1. URL重写
                    try {
                        // If the rewrite throws or returns empty, the original URL is reloaded
                        // unchanged.
                        String correctedUrl = UrlParams.rewriteUrl(url);
                        if (!TextUtils.isEmpty(correctedUrl)) {
                            url = correctedUrl;
                        }
                    } catch (Exception e) {}
                    // 2. 注入Authorization头重新加载
                    Map extraHeaders = new HashMap();
                    extraHeaders.put("Authorization", "bearer " + token);
                    // This load fires onPageStarted again, which re-enters this method with the
                    // same key and raises the count further.
                    view.loadUrl(url, extraHeaders);
                    // 3. WebView Cookie 同步
                    try {
                        // createInstance must run before getInstance can return the manager used
                        // for the sync.
                        CookieSyncManager.createInstance(context);
                        CookieSyncManager.getInstance().sync();
                    } catch (Exception e) {}

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registered-module URLs are exempt from the offline error reported in onPageStarted.
     */
    private boolean isModuleRegistered(String url) {
        return ModuleConfigManager.containsModuleName(context, url);
    }

    /**
     * Double-checked lazy creation under the class lock gives one client to all instances: 10 s
     * connect, 30 s read and write timeouts.
     */
    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (HybridWebViewClient.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return httpClient;
    }

    /**
     * The final resourceInterceptor must be assigned here; it comes from
     * ResourceInterceptor.getInstance with the given context.
     */
    public HybridWebViewClient(WebView webView, Context context) {
        this.context = context;
        resourceInterceptor = ResourceInterceptor.getInstance(context);
    }

    // ========== 静态辅助方法 ==========
    
    /**
     * 判断是否为二进制MIME类型
     */
    public static boolean isBinaryMimeType(String mimeType) {
        // Null yields false; the type is lower-cased and matched by prefix, so "IMAGE/PNG" or
        // "image/png; q=1" both count as binary.
        if (mimeType == null) return false;
        String lower = mimeType.toLowerCase();
        return lower.startsWith("image/") || 
               lower.startsWith("audio/") || 
               lower.startsWith("video/") ||
               lower.startsWith("application/octet-stream") ||
               lower.startsWith("application/pdf") ||
               lower.startsWith("application/zip") ||
               lower.startsWith("application/x-");
    }

    // ========== API 请求代理 ==========

    /**
     * 判断是否为静态资源文件（按扩展名判断，不需要网络）
     */
    public static boolean isStaticResource(String path) {
        // Case-sensitive suffix test on a path without query: "/a.js" matches, "/a.JS" does not;
        // callers must pass a non-null path.
        return path.endsWith(".html") || path.endsWith(".js") || path.endsWith(".css") ||
               path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") ||
               path.endsWith(".gif") || path.endsWith(".svg") || path.endsWith(".ico") ||
               path.endsWith(".woff") || path.endsWith(".woff2") || path.endsWith(".ttf") ||
               path.endsWith(".map");
    }

    // ResourceInterceptor 静态资源离线拦截器
    private final ResourceInterceptor resourceInterceptor;
    
    /**
     * 从页面 meta 标签读取 theme-color，并据此设置状态栏/导航栏颜色
     */
    private void injectThemeColor( WebView view) {
        // 读取 meta[name="theme-color"] 的 content
        view.evaluateJavascript(
                "(function() { var meta = document.querySelector('meta[name=\"theme-color\"]'); return meta ? meta.getAttribute('content') : null; })();",
                new com.tencent.smtt.sdk.ValueCallback<String>() {

                    // The script result arrives JSON-encoded, so a string comes quoted and a
                    // missing tag comes as "null"; stripping quotes turns "\"#336699\"" into
                    // #336699.
                    public void onReceiveValue(String value) {
                        LogHelper.verbose("loadPageThemeColor","Meta content: "+value);
                        try {
                            if (!TextUtils.isEmpty(value) && !"null".equals(value) && !"undefined".equals(value)) {
                                String themeColor = value.replace("'", "").replace("\"", "");
                                // Status bar color is applied only when immersive mode is
                                // supported; the dark-font flag comes from X5WebView.parseColor on
                                // the same color.
                                if (DeviceUtils.isImmersiveSupported()) {
                                    ImmersionBar.with((Activity) context)
                                            .statusBarDarkFont(X5WebView.parseColor(themeColor))
                                            .statusBarColor(themeColor)
                                            .keyboardEnable(true)
                                            .init();
                                }
                            }
                        } catch ( Exception e) {
                            // Also absorbs a failed Activity cast or a color string ImmersionBar
                            // rejects, so a bad theme-color never breaks the page.
                            e.printStackTrace();
                            LogHelper.verbose("loadPageThemeColor",e.getMessage());
                        }
                    }
                });
    }
    /**
     * Each filter returns null to decline, and null hands the request to the next handler in
     * shouldInterceptRequest; failures also return null. okResponse is set to null once the
     * WebView owns its stream, so the finally block closes only responses not handed over.
     */
    private WebResourceResponse proxyApiRequest(WebResourceRequest request, Uri uri) {
        Response okResponse = null;
        try {
            String scheme = uri.getScheme();
            // WebSocket URLs are never proxied.
            if ("ws".equalsIgnoreCase(scheme) || "wss".equalsIgnoreCase(scheme)) {
                return null;
            }

            // 1. 判断是否是 API 请求（三重判断：方法 + Accept 头 + mobile-main 上下文）
            String method = request.getMethod();
            // OPTIONS requests such as CORS preflights are left to the WebView.
            if ("OPTIONS".equalsIgnoreCase(method)) {
                return null;
            }
            Map<String, String> headers = request.getRequestHeaders();
            if (headers == null) {
                return null;
            }

            // 检查 Accept 是否包含 application/json
            String accept = null;
            // Header names can arrive in any case, so lookups compare ignoring case.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if ("Accept".equalsIgnoreCase(entry.getKey())) {
                    accept = entry.getValue();
                    break;
                }
            }
            boolean isApiRequest = "POST".equalsIgnoreCase(method) ||
                    "PUT".equalsIgnoreCase(method) || "PATCH".equalsIgnoreCase(method) ||
                    (accept != null && accept.toLowerCase().contains("application/json"));
            if (!isApiRequest) {
                return null;
            }

            // 2. 读取 Referer 头，判断是否在 mobile-main 页面上下文中
            String referer = null;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if ("Referer".equalsIgnoreCase(entry.getKey())) {
                    referer = entry.getValue();
                    break;
                }
            }
            if (referer == null || !referer.contains("np=1") || !referer.contains("/mobile-main/")) {
                return null;
            }
            // base_url supplies scheme, host, port and any path prefix for the target URL.
            String baseUrl = SharedPrefs.getStringValue("base_url");
            if (baseUrl == null || baseUrl.isEmpty()) {
                return null;
            }
            // 仅代理来自 base_url 所在主机页面的请求
            String baseHost = Uri.parse(baseUrl).getHost();
            String refererHost = Uri.parse(referer).getHost();
            if (baseHost == null || refererHost == null || !baseHost.equalsIgnoreCase(refererHost)) {
                return null;
            }

            // 3. 构建要转发的完整 URL
            String path = uri.getPath();
            // Static file paths go on to the default handling instead of the API server.
            if (path == null || isStaticResource(path)) {
                return null;
            }
            String targetUrl = baseUrl + path;
            if (uri.getQuery() != null) {
                targetUrl = targetUrl + "?" + uri.getQuery();
            }

            // 4. 构建 OkHttp 请求，剥离 X-Post-Body 头
            String postBody = null;
            // Used when the page sent no Content-Type; it sets the media type of any forwarded
            // body.
            String contentType = "application/json";
            Request.Builder okRequestBuilder = new Request.Builder().url(targetUrl);
            boolean hasAuthHeader = false;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                if ("X-Post-Body".equalsIgnoreCase(key)) {
                    // The intercept API exposes no request body, so the page passes it URL-encoded
                    // in this header; it is decoded and never forwarded.
                    postBody = URLDecoder.decode(entry.getValue(), "UTF-8");
                    continue;
                }
                // 转发时移除 Host 头，让 OkHttp 根据目标 URL 自动设置。
                if ("Host".equalsIgnoreCase(key)) {
                    continue;
                }
                // Content-Type is both forwarded and used as the body's media type.
                if ("Content-Type".equalsIgnoreCase(key)) {
                    contentType = entry.getValue();
                }
                // header() replaces an earlier value of the same name.
                okRequestBuilder.header(key, entry.getValue());
                if ("Authorization".equalsIgnoreCase(key)) {
                    hasAuthHeader = true;
                }
            }
            // The stored access_token is added only when the page sent no Authorization header of
            // its own.
            if (!hasAuthHeader) {
                String token = SharedPrefs.getStringValue("access_token");
                if (token != null && !token.isEmpty()) {
                    // 清理 token 中已有的 bearer 前缀，避免重复
                    String cleanToken = token.replaceFirst("(?i)^(bearer|Bearer)\\s+", "");
                    okRequestBuilder.header("Authorization", "bearer " + cleanToken);
                }
            }

            RequestBody okBody = null;
            // OkHttp rejects POST, PUT and PATCH without a body, so these always get one, empty
            // when no X-Post-Body was sent.
            if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method) || "PATCH".equalsIgnoreCase(method)) {
                if (postBody != null) {
                    okBody = RequestBody.create(postBody, MediaType.parse(contentType));
                } else {
                    okBody = RequestBody.create("", MediaType.parse(contentType));
                }
            }
            if (okBody != null) {
                okRequestBuilder.method(method, okBody);
            } else {
                // Other methods get no body, since OkHttp rejects a body on GET and HEAD.
                okRequestBuilder.method(method, null);
            }


            // Synchronous call that blocks the intercepting thread until a response arrives or a
            // timeout throws into the catch.
            okResponse = getHttpClient().newCall(okRequestBuilder.build()).execute();
            // 7. 构建 X5 WebResourceResponse
            String respContentType = "application/json";
            // With no body or content type the response is labeled application/json.
            if (okResponse.body() != null && okResponse.body().contentType() != null) {
                respContentType = okResponse.body().contentType().toString();
            }
            Map<String, String> respHeaders = new HashMap<String, String>();
            for (String name : okResponse.headers().names()) {
                String lower = name.toLowerCase();
                // Length and encoding headers are dropped because the WebView receives a body
                // stream built here, not the original wire framing.
                if ("content-length".equals(lower) || "transfer-encoding".equals(lower)
                        || "content-encoding".equals(lower)) {
                    continue;
                }
                // okResponse.header(name) gives the last value, so a repeated header reaches the
                // WebView once.
                respHeaders.put(name, okResponse.header(name));
            }
            // X5 WebView content stream must not be null; use empty stream for null body
            WebResourceResponse result;
            // Binary bodies are streamed without a charset; the WebView reads and closes the
            // stream, so the response must not be closed here.
            if (isBinaryMimeType(respContentType) && okResponse.body() != null) {
                int statusCode = okResponse.code();
                String reasonPhrase = okResponse.message();
                result = new WebResourceResponse(respContentType, null, okResponse.body().byteStream());
                okResponse = null; // 流由 WebView 管理，不在此关闭
                // OkHttp gives an empty message for HTTP/2, so "OK" is substituted for an empty
                // reason phrase.
                result.setStatusCodeAndReasonPhrase(statusCode, !TextUtils.isEmpty(reasonPhrase) ? reasonPhrase : "OK");
            } else {
                // Text bodies are read fully, re-encoded as UTF-8 and labeled UTF-8, then the
                // response is closed right away.
                String bodyStr = okResponse.body() != null ? okResponse.body().string() : "";
                int statusCode = okResponse.code();
                String reasonPhrase = okResponse.message();
                result = new WebResourceResponse(
                        respContentType,
                        "UTF-8",
                        new ByteArrayInputStream(bodyStr.getBytes("UTF-8")));
                okResponse.close();
                okResponse = null;
                result.setStatusCodeAndReasonPhrase(statusCode, !TextUtils.isEmpty(reasonPhrase) ? reasonPhrase : "OK");
            }
            result.setResponseHeaders(respHeaders);
            return result;

        } catch (Exception e) {
            // Logs and falls through to return null, so the request goes to the next handler.
            LogHelper.debug("proxyApiRequest","API proxy error: "+e.getMessage());
        } finally {
            if (okResponse != null) {
                try { okResponse.close(); } catch (Exception ignored) {}
            }
        }
        return null; // 失败时回退到默认拦截器
    }

    /** 限流 reload：3 秒内认为等同重复触发，跳过 */
    private void reloadThrottled( WebView view) {
        // Example: errors at 0 s and 2 s cause one reload; another at 4 s reloads again.
        if (System.currentTimeMillis() - lastReloadTime > 3000) {
            lastReloadTime = System.currentTimeMillis();
            view.reload();
        }
    }

    /**
     * Called from start, finish, error and override callbacks, so the latest event for a key
     * overwrites its depth; empty keys are not stored and exceptions are logged and ignored.
     */
    public void addPageSize( WebView view, String path) {
        try {
            String key = UrlParams.normalizeKey(path);
            
            // Depth is the current history index plus one, e.g. the third page in history gives 3.
            int size = view.copyBackForwardList().getCurrentIndex()+1;
            LogHelper.info("WebFormActivity", "addPageSize key="+key+" size= "+size+" pageHistroySize="+JSON.toJSON(pageSizes));
            if(!TextUtils.isEmpty(key)){
                pageSizes.put(key,size);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Clears the static map, so every instance loses its recorded depths.
     */
    public void clearPageSizes() {
        this.pageSizes.clear();
    }
    /**
     * Returns 0 for an empty or unknown key and when anything throws.
     */
    public int getPageSize(String path) {
        try {
            String key = UrlParams.normalizeKey(path);
            LogHelper.info("WebFormActivity", "getPageSize key="+key+" get= "+pageSizes.getOrDefault(key,0)+" pageHistroySize="+JSON.toJSON(pageSizes));
            if(!TextUtils.isEmpty(key)){
                // Values are stored as Integer by addPageSize, so the cast unboxes them.
                return (int)pageSizes.getOrDefault(key,0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Matched against the lower-cased URL without its query, so image links also open outside the
     * WebView.
     */
    private static final String[] downloadExtensions = {
            ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".zip", ".rar",
            ".txt", ".csv", ".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp",".heic", ".heif"
    };

    protected boolean isDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lower = url.toLowerCase();
        int q = lower.indexOf("?");
        if (q > 0) lower = lower.substring(0, q);
        for (String ext : downloadExtensions) {
            if (lower.endsWith(ext)) return true;
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context; when no app handles the URI it is only
     * logged, and callers still return true.
     */
    protected void openExternal(Context ctx, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch ( ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears all windows and counts and makes two recoveries available again.
     */
    public void resetNavState() {
        navCounts.clear();
        navTimes.clear();
        recoveryCount = 0;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        // Records depth under view.getUrl(), the WebView's current URL, rather than the callback
        // argument.
        LogHelper.info("onPageFinished", "path="+url+" copyBackForwardList ="+view.copyBackForwardList().getSize());
        addPageSize(view, view.getUrl());

        // The listener is reset before super runs and told of completion after images resume;
        // theme color is read last, once the DOM exists.
        if(pageLoading){
            pageLoading = false;
        }
        if(listener!=null){
            listener.onReset();
        }
        super.onPageFinished(view, url);
        // 恢复图片加载（如果被暂停了）
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
        pageLoaded = true;
        if(listener!=null)listener.onPageFinished(url);

        // 读取页面 meta theme-color，更新当前页状态栏颜色
        injectThemeColor(view);
    }
    

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Depth is recorded before loop detection; a handled loop returns early, skipping the
        // offline check because a new load has already started.
        super.onPageStarted(view, url, favicon);
        addPageSize(view, url);
        X5LogUtils.logDebug("-------onPageStarted-------" + url);
        pageLoaded = false;
        pageLoading =true;
        if (handleNavLoop(view, url)) {
            return;
        }
        // 检查网络状态

        if (!WebUtils.isNetworkConnected(view.getContext())) {
            // Error 1001 is sent only for URLs not in a registered module; module pages get no
            // error here.
            if (listener != null && !isModuleRegistered(url)) {
                listener.onError(1001);
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

        // Error mapping: -8 to 1005, -6 to 1001, -5 to 1007 and any other code to 1003, matching
        // the request-based overload, but with no main-frame check.
        super.onReceivedError(webView, errorCode, description, failingUrl);
        addPageSize(webView, failingUrl);
        X5LogUtils.logDebug("-------onReceivedError------1-"+failingUrl+"---"+errorCode+"----"+description);
        if (listener != null) {
            // 处理错误码
            if(errorCode == -8){
                listener.onError(1005);
            }else if(errorCode == -6){
                listener.onError(1001);
            }else if(errorCode == -5){
                listener.onError(1007);
            }else{
                listener.onError(1003);
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // Every HTTP error response, subresources included, reaches the listener: 404 to 1002, 500
        // to 1006, 401 to 1008, any other status to 1003.
        addPageSize(view, webResourceRequest.getUrl().toString());
        super.onReceivedHttpError(view, webResourceRequest, webResourceResponse);
        int statusCode = webResourceResponse.getStatusCode();
        String msg = webResourceResponse.getReasonPhrase();
        X5LogUtils.logDebug("-------onReceivedHttpError--statusCode-"+statusCode+" 地址："+webResourceRequest.getUrl() +" 请求头："+ JSON.toJSONString(webResourceRequest.getRequestHeaders())+"---"+msg);
        if (statusCode == 404) {
            if(listener!=null)listener.onError(1002);
        } else if (statusCode == 500) {
            if(listener!=null)listener.onError(1006);
        } else if (statusCode == 401) {
            if(listener!=null)listener.onError(1008);
        } else {
            if(listener!=null)listener.onError(1003);
        }
    }

    @Override
    public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error) {
        // The listener gets 1004, then the handler is cancelled, so the load stops instead of
        // proceeding past the certificate error.
        X5LogUtils.logDebug("-------onReceivedSslError-------"+error.getUrl());
        String errorUrl = error.getUrl();
        if(listener!=null)listener.onError(1004);
        X5LogUtils.logDebug("onReceivedSslError----异常url----" + errorUrl);
        if(handler!=null){
            handler.cancel();
        }
    }
    @Override
    public void onScaleChanged( WebView view, float oldscale, float newscale) {
        // A jump of more than 7.0 resets the initial scale to old/new × 100: old 1.0 and new 9.0
        // give setInitialScale(11), truncated from 11.1.
        super.onScaleChanged(view, oldscale, newscale);
        X5LogUtils.logDebug("-------onScaleChanged-------"+newscale);
        float newScale =newscale;
        float oldScale =oldscale;
        
        // 缩放突增过大时，按旧/新比例重设初始缩放
        if (newScale - oldScale > 7.0f) {
            view.setInitialScale((int) (oldScale / newScale * 100.0F));
        }
    }
    /**
     * 设置监听器
     */
    public void setEventListener(WebEventListener listener) {
        // Replaces any earlier listener; passing null silences every callback.
        this.listener = listener;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest( WebView view, WebResourceRequest request) {
        // Handlers are tried in order and the first non-null response wins.
        String url = request.getUrl().toString();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        LogHelper.verbose("shouldInterceptRequest", "加载资源: " + url);

        //优先级 1: 资源拦截
        WebResourceResponse tbsResponse = resourceInterceptor.interceptTbsRequest(url);
        // Offline resources from ResourceInterceptor take precedence over proxying.
        if (tbsResponse != null) {
            return tbsResponse;
        }

        // 优先级 2: API 请求代理
        WebResourceResponse proxyResponse = proxyApiRequest(request, uri);
        // API responses fetched from base_url are returned as they are.
        if (proxyResponse != null) {
            return proxyResponse;
        }

        // 代理模式下：通过 ProxyClient 发送请求，转换为 WebResourceResponse
        if (DeviceUtils.isProxyEnabled()) {
            // In proxy mode every remaining request goes through ProxyClient, so the default
            // handling below is reached only when proxy mode is off.
            return ResponseConverter.toWebResponse(ProxyClient.getInstance().execute(RequestConverter.toOkRequest(request)));
        }

        // 优先级 4: 其他请求使用默认处理
        return super.shouldInterceptRequest(view, request);
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String path) {
        // Returns false to let the WebView load when the context is gone or the decoded URL is
        // empty; unlike the request overload, it records no page depth.
        LogHelper.info("shouldOverrideUrlLoading", "path="+path+" copyBackForwardList ="+view.copyBackForwardList().getSize());
        if (!WebUtils.isContextAlive(context)) return false;
        // Decoding first means a percent-encoded URL is checked for download suffixes and deep
        // links in its plain form.
        path = UrlUtils.decode(path);
        if (TextUtils.isEmpty(path)) return false;

        Uri uri = Uri.parse(path);

        // form 模式：下载文件直接系统打开
        if (isDownloadUrl(path)) {
            // Returning true stops the WebView from loading a URL already handed to another app.
            openExternal(context, uri);
            return true;
        }

        // 交给深链处理器处理
        if (DeepLinkHandler.tryOpen(context, uri)) return true;


        // 继续加载
        return super.shouldOverrideUrlLoading(view, path);
    }

    
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures, or calls with no request, reach the listener; failed
        // subresources are just logged.
        super.onReceivedError(webView, request, error);
        X5LogUtils.logDebug("-------onReceivedError------2-"+error.getDescription()+"---"+error.getErrorCode());
        if(request==null || request.isForMainFrame()){
            // Code -9 is reloaded at most once per 3 s and never reported to the listener.
            if(error.getErrorCode() == -9){
                // 重定向循环：限流刷新页面
                reloadThrottled(webView);
                return;
            }
            // Reached for every main-frame code except -9; the log comes before the listener
            // check, so it is written even with no listener.
            X5LogUtils.logInfo("服务器异常"+error.getDescription().toString());

            if (listener != null) {
                // 处理错误码
                if(error.getErrorCode() == -8){
                    listener.onError(1005);
                }else if(error.getErrorCode() == -6){
                    listener.onError(1001);
                }else if(error.getErrorCode() == -5){
                    listener.onError(1007);
                }else{
                    listener.onError(1003);
                }
            }
        }
    }

    /**
     * 通用拦截：下载 URL 交给系统打开，深链交给处理器，其余继续加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Depth is recorded before the context check, so it is stored even when loading is left to
        // the WebView.
        addPageSize(view, request.getUrl().toString());
        if(!WebUtils.isContextAlive(context)) return false;
        // The request URL is decoded as in the String overload, so both paths decide the same way
        // for the same URL.
        String path = UrlUtils.decode(request.getUrl().toString());
        if(TextUtils.isEmpty(path)) return false;
        Uri uri = Uri.parse(path);

        // form 模式：下载文件直接系统打开
        if(isDownloadUrl(path)){
            // Downloads open in another app and are never loaded here.
            openExternal(context, uri);
            return true;
        }

        // 交给深链处理器处理
        if (DeepLinkHandler.tryOpen(context, uri)) return true;


        // 继续加载
        return super.shouldOverrideUrlLoading(view, request);
    }
  
}
