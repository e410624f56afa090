/*
 * Inspects every response after the call returns, without consuming its body, and tells the user
 * about problems. Download-like responses pass straight through. For all others, the first 2000
 * bytes are peeked. That text is used to toast non-JSON successes and failed calls on the login
 * path. On non-JSON responses it also drives captive portal detection, and a detected portal is
 * opened in a browser. The caller always receives the original response object.
 */
package net.landevex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.base.LogHelper;
import com.brinovik.commonsdk.utils.ContextHolder;

import com.jess.arms.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 错误拦截器
 * 主要用途：
 * 1. 登录请求失败或返回非 JSON 响应时，显示错误提示
 * 2. 检测到认证门户页面时，打开对应页面
 */
public class ResponseErrorInterceptor implements Interceptor {
    /**
     * Application context used for toasts and for starting the browser; showToast returns early
     * when it is null.
     */
    private Context appContext;

    public ResponseErrorInterceptor() {
        this.appContext = ContextHolder.getContext();
    }

    public ResponseErrorInterceptor(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * 从响应体中提取错误消息
     */
    private String extractErrorMessage(String responseBody, int statusCode) {
        if (responseBody == null || responseBody.isEmpty()) {
            return null;
        }

        // Scans the text rather than parsing JSON. It finds the first "msg" key, skips to the
        // colon after it, and returns the trimmed text between the next pair of double quotes. For
        // {"code":1,"msg":" bad pwd "} it returns "bad pwd". An empty value or a body without
        // "msg" gives null.
        try {
            // 尝试从 JSON 中提取 msg 字段
            int msgIndex = responseBody.indexOf("\"msg\"");
            if (msgIndex != -1) {
                int colonIndex = responseBody.indexOf(":", msgIndex);
                int startQuote = responseBody.indexOf("\"", colonIndex + 1);
                if (startQuote != -1) {
                    int endQuote = responseBody.indexOf("\"", startQuote + 1);
                    if (endQuote != -1) {
                        String msg = responseBody.substring(startQuote + 1, endQuote).trim();
                        if (!msg.isEmpty()) {
                            return msg;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 忽略解析异常
        }

        return null;
    }

    /**
     * 根据错误信息和请求路径构建友好的错误提示消息
     *
     * @param context   上下文（用于获取字符串资源）
     * @param host      请求的主机名
     * @param isLoginPath 是否为登录路径
     * @param errorMsg   原始错误信息
     * @return 友好的错误提示消息
     */
    public static String buildErrorMessage(Context context, String host, boolean isLoginPath, String errorMsg) {
        // Picks one of four texts. An error that names the request host is treated as a connection
        // problem and worded by whether it is the login path. Otherwise, text containing "timeout"
        // in any letter case gets the timeout hint. Anything else is appended to the generic
        // server-response prefix. Empty input yields an empty string.
        if (TextUtils.isEmpty(errorMsg)) {
            return "";
        }
        if (errorMsg.contains(host)) {
            if (isLoginPath) {
                return context.getString(R.string.network_erro_check_hint);
            } else {
                return context.getString(R.string.network_erro_retry);
            }
        } else if (errorMsg.toLowerCase().contains("timeout")) {
            return context.getString(R.string.timeout_retry);
        } else {
            return context.getString(R.string.erro_server_response) + errorMsg;
        }
    }



    /**
     * 记录非JSON响应内容，并决定是否显示提示
     */
    private void logNonJsonResponse(Response response, String bodyString) {
        // The path test is a substring match, so any path containing sys/auth/login counts;
        // intercept repeats the same test for failed responses.
        boolean isLoginPath = response.request().url().encodedPath().contains("sys/auth/login");
        if (isLoginPath) { // 只对登录请求的非 JSON 响应进行记录和提示
            // 截断过长的内容后用于提示
            String logContent = bodyString.length() > 2000 ? bodyString.substring(0, 2000) + "..." : bodyString;
            // The page content itself is passed in as the error text, so a body that mentions the
            // request host produces the connection-check hint rather than the raw content.
            showToast(buildErrorMessage(appContext, response.request().url().host(), isLoginPath, logContent));
            LogHelper.warning("ServerResponse", "非 JSON 响应内容: " + bodyString);
        }
    }

    private boolean isDownloadResponse(Response response) {
        // 检查Content-Disposition
        String contentDisposition = response.header("Content-Disposition");
        // Either an attachment disposition or an image, video or octet-stream content type marks
        // the response as a download.
        boolean isAttachment = contentDisposition != null &&
                contentDisposition.toLowerCase().contains("attachment");

        // 检查媒体类型
        MediaType contentType = response.body().contentType();
        boolean isMediaDownload = contentType != null &&
                (contentType.type().equals("image") ||
                        contentType.type().equals("video") ||
                        contentType.subtype().contains("octet-stream"));

        return isAttachment || isMediaDownload;
    }


    /**
     * 打开URL
     */
    private void openUrl(Context context, String url) {
        // Only http and https URIs are launched. BROWSABLE limits the match to browsable
        // activities, and NEW_TASK is needed because the context is not an activity. Any failure,
        // such as no activity matching, is swallowed.
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    private boolean isCaptivePortal(Response response, String bodyString) {
        // 获取 URL 和 Headers
        String url = response.request().url().toString();
        MediaType contentType = response.body().contentType();
        String locationHeader = response.header("Location");

        // 1. 静态资源文件黑名单
        // 用于过滤掉不需要检查的请求
        if (url.endsWith(".js") || url.endsWith(".css") || url.endsWith(".png") ||
                url.endsWith(".jpg") || url.endsWith(".woff")) {
            // The suffix test runs on the whole URL string, so a file with a query string, such as
            // app.js?v=2, is not skipped here.
            return false;
        }

        // 2. JSON 内容黑名单
        // 如果响应明确是 JSON 或 JavaScript，则直接排除
        if (contentType != null) {
            String type = contentType.type();
            String subtype = contentType.subtype().toLowerCase();
            // JSON or JavaScript content types never count as a portal. A text/plain body that
            // starts with { or [ after trimming is treated as JSON too.
            if ("application".equals(type) && (subtype.contains("json") || subtype.equals("javascript"))) {
                return false;
            }
            // 宽松处理：如果类型是 text/plain，但内容格式化后是 JSON，也排除
            if ("text".equals(type) && subtype.equals("plain")) {
                String trimmed = bodyString.trim();
                if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                    return false;
                }
            }
        }

        // 3. 检查认证门户关键词
        // 命中以下任一关键词即判定为认证页面
        List<String> captivePortalKeywords = Arrays.asList("captive", "hotspot", "wifi", "portal", "network", "internet");

        // 检查 Location 头部
        if (!TextUtils.isEmpty(locationHeader)) {
            String lowerHeader = locationHeader.toLowerCase();
            // Keywords match as plain substrings anywhere in the header. A hit in Location returns
            // before the URL is checked.
            for (String keyword : captivePortalKeywords) {
                if (lowerHeader.contains(keyword)) {
                    return true; // 找到关键词，立即返回 true
                }
            }
        }

        // 如果 Location 头部没有，再检查 URL
        String lowerUrl = url.toLowerCase();
        // The request URL is checked even when a Location header was present but contained no
        // keyword.
        for (String keyword : captivePortalKeywords) {
            if (lowerUrl.contains(keyword)) {
                return true; // 找到关键词，立即返回 true
            }
        }

        // 4. 保险规则（如果以上条件都没命中）
        // 如果请求是 HTML，且状态码是 200、511 或常见的重定向码，并且页面内容包含登录或协议字样，也判定为认证页
        // 检查 Content-Type 是否为 HTML
        boolean isHtml = (contentType != null && "text".equals(contentType.type()) && "html".equalsIgnoreCase(contentType.subtype()));
        
        // 检查 HTTP 状态码是否为重定向类型
        int code = response.code();
        // Only 302 and 307 count as redirects here; other 3xx codes do not enter the HTML body
        // test.
        boolean isRedirect = (code == 302 || code == 307);
        // 检查 511 状态码是否为强网络认证
        boolean isNetworkAuth511 = (code == 511);
        // 检查状态码是否为 200，通常用于返回包含登录页面的 HTML
        boolean isOk200 = (code == 200);

        // 如果是 HTML 且命中以下任一状态码，则进入判断
        if (isHtml && (isOk200 || isNetworkAuth511 || isRedirect)) {
            // Only the peeked prefix of the body is searched. Both an "<html" tag and at least one
            // login or terms word must appear in it.
            String lowerBodyString = bodyString.toLowerCase();
            
            // 检查是否包含登录表单相关的关键词
            boolean containsHtmlTag = lowerBodyString.contains("<html");
            boolean hasLoginForm = lowerBodyString.contains("login") ||
                    lowerBodyString.contains("用户名") ||
                    lowerBodyString.contains("password") ||
                    lowerBodyString.contains("认证") ||
                    lowerBodyString.contains("agree") ||
                    lowerBodyString.contains("terms");

            if (containsHtmlTag && hasLoginForm) {
                // 命中以上所有条件，则认为这是一个认证页
                return true;
            }
        }

        // 如果所有检查都未命中，最终判定为不是
        return false;
    }


    private void showToast(final String erro) {
        if (appContext == null) {
            return;
        }

        // A Toast has to be made on a looper thread, so the message is posted to the main looper;
        // this lets intercept call showToast from whatever thread runs the request.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(appContext.getApplicationContext(), erro, Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public Response intercept( Chain chain) throws IOException {
        Request request = chain.request();
        // The request is sent first; every check below inspects the real response that comes back.
        Response response = chain.proceed(request);

        // Downloads are returned before the peek, so a large binary body is never buffered for
        // inspection.
        if (isDownloadResponse(response)) {
            return response; // 直接返回下载响应，不读取 body
        }
        // 1. 检查 Content-Type 是否为 JSON
        MediaType contentType = response.body().contentType();
        // Only the subtype is tested, so application/json, text/json, any +json suffix type and
        // javascript subtypes all count as JSON.
        boolean isJson = contentType != null && (
                contentType.subtype().contains("json") ||
                        contentType.subtype().contains("javascript")
        );

        // 2. 使用 peekBody 避免消费响应体
        String bodyString = response.peekBody(2000).string(); // 只读取前2000字节用于检查

        // 非 JSON 响应且请求成功时，调用 logNonJsonResponse 来记录和可能显示提示
        if (!isJson && response.isSuccessful()) {
            // 调用通用的非 JSON 响应记录和提示方法
            logNonJsonResponse(response, bodyString);
        }

        // 只有登录请求失败时才显示提示
        if (!response.isSuccessful()) {
            // A failed login shows only a "msg" value taken from the body. Other failed paths, and
            // bodies without one, stay silent. A failed non-JSON login skips the non-JSON toast,
            // because that toast needs a successful status.
            boolean isLoginPath = response.request().url().encodedPath().contains("sys/auth/login");
            if (isLoginPath) {
                // 只对登录请求的失败才尝试提取和显示错误信息
                String errorMsg = extractErrorMessage(bodyString, response.code());
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }
            }
        }

        // 处理认证核验页面（仅在非JSON情况下）
        if (!isJson && isCaptivePortal(response, bodyString)) {
            String locationHeader = response.header("Location");
            // Opens the Location value when present, otherwise the request URL itself. openUrl
            // drops anything without an http or https scheme, so a relative Location is not
            // opened.
            openUrl(appContext, TextUtils.isEmpty(locationHeader)
                    ? response.request().url().toString() // Location 为空时，使用当前 URL
                    : locationHeader); // Location 有值，跳转到 Location 页面

            // Opening the browser does not change what the caller receives; the same response is
            // returned.
            return response;

        }

        return response;
    }
}
