package convert;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An HTTP response of the app's client as the page's response; null lets the page load it itself.
 */
public final class ResponseConverter {

    private ResponseConverter() {
    }

    public static WebResourceResponse toWebResponse(Response response) {
        if (response == null || response.body() == null) return null;
        ResponseBody body = response.body();
        MediaType type = body.contentType();
        String mime = type == null ? "text/plain" : type.type() + "/" + type.subtype();
        String charset = type == null || type.charset() == null ? "UTF-8" : type.charset().name();
        return new WebResourceResponse(mime, charset, body.byteStream());
    }
}
