/*
 * Decodes URL-encoded text, UTF-8 by default, returning an empty string instead of throwing when
 * decoding fails.
 */
package app.common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class UrlUtils {
    public static String decode(String url) {
        return decodeWithCharset(url, "UTF-8");
    }

    public static String decodeWithCharset(String url, String charset) {
        try {
            return URLDecoder.decode(url, charset);
        } catch (UnsupportedEncodingException e) {
            X5LogUtils.logWarn("urlDecode" + e.getMessage());
        } catch (Exception e) {
            X5LogUtils.logWarn("urlDecode" + e.getMessage());
        }
        // Reached for an unsupported charset or for malformed input such as a trailing '%'; the
        // warning is logged only while X5LogUtils is enabled.
        return "";
    }
}
