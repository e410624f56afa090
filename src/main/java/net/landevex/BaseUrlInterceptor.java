/*
 * An OkHttp interceptor that moves each outgoing request onto a base URL stored in shared
 * preferences under "base_url", keeping the request's encoded path and query. Excluded paths pass
 * through untouched. A missing, unparsable or throwing base URL falls back to sending the request
 * as it was built.
 */
package net.landevex;

import android.text.TextUtils;

import app.base.LogHelper;
import app.base.SharedPrefs;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseUrlInterceptor implements Interceptor {
    /**
     * Entries are matched by substring, so any path that contains an entry is excluded, not only
     * an exact match.
     */
    private static final Set<String> skipUrlPaths = new HashSet<>(Arrays.asList(
            "/gw/szgc-api/equiment/app-log/add"
    ));

    @Override
    public Response intercept( Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl originalUrl = request.url();
        String path = originalUrl.encodedPath();

        for (String skipPath : skipUrlPaths) {
            if (path.contains(skipPath)) {
                LogHelper.info("DynamicBaseUrlInterceptor", "该路径已排除 BaseUrl 替换: " + path);
                return chain.proceed(request);
            }
        }

        try {
            String dynamicBaseUrl = SharedPrefs.getStringValue("base_url");
            if (!TextUtils.isEmpty(dynamicBaseUrl)) {
                HttpUrl newBaseUrl = HttpUrl.parse(dynamicBaseUrl);
                if (newBaseUrl != null) {
                    // Only scheme, host and port survive from the stored base, because the path is
                    // overwritten. A stored base ending in /x, joined with a request path /gw/a
                    // and query b=1, gives /gw/a?b=1 on the stored host and port.
                    HttpUrl newUrl = newBaseUrl.newBuilder()
                            .encodedPath(originalUrl.encodedPath())
                            .encodedQuery(originalUrl.encodedQuery())
                            .build();
                    Request newRequest = request.newBuilder().url(newUrl).build();
                    LogHelper.info("DynamicBaseUrlInterceptor", "已替换baseUrl: " + dynamicBaseUrl);
                    return chain.proceed(newRequest);
                } else {
                    LogHelper.debug("DynamicBaseUrlInterceptor", "解析baseUrl失败: " + dynamicBaseUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.errorWithCause("DynamicBaseUrlInterceptor", "替换baseUrl时发生异常: " + e.getMessage(), e);
        }

        return chain.proceed(request);
    }
}
