/*
 * Copies a page's resource request URL and headers into an OkHttp request; its method stays the
 * builder's default GET, as neither method nor body is copied.
 */
package convert;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

import okhttp3.Request;

/**
 * A page's request as an HTTP request of the app's client.
 */
public final class RequestConverter {

    private RequestConverter() {
    }

    public static Request toOkRequest(WebResourceRequest request) {
        Request.Builder builder = new Request.Builder().url(request.getUrl().toString());
        Map<String, String> headers = request.getRequestHeaders();
        // A null header map yields a request with the URL only.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }
}
