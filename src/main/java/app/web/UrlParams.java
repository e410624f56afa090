/*
 * Builds and takes apart URLs that carry the logged-in user's parameters. commonParams reads the
 * token, user, account and unit values from SharedPrefs into a map. buildUrl merges them into a
 * URL's query without overriding keys already present; rewriteUrl replaces any that are present.
 * appendParams writes the merged map back as a query string. The other methods split a URL into
 * its query pairs, its path or its page key, and most return a fallback instead of throwing.
 */
package app.web;

import android.net.Uri;

import com.brinovik.commonsdk.utils.StringUtils;

import app.base.SharedPrefs;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class UrlParams {
    /**
     * 拼接带参数的url
     *
     * @param url    base_url
     * @param params 参数
     * @return 返回拼接后的url
     */
    public static String appendParams(String url, Map<String, String> params) {
        // Values are written exactly as given, with no encoding, and a "?" is always added.
        // Callers therefore pass a URL whose query has already been stripped.
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            sb.append("?");
            params.forEach((key, value) -> {
                sb.append(key).append("=").append(value).append("&");
            });
            // Removes the trailing "&". With {a=1, b=2} on "x" the result is "x?a=1&b=2", though
            // HashMap gives no fixed pair order.
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    private static Map<String, String> commonParams() {
        Map<String, String> paramsMap = new HashMap<>();
        // The value is the literal "bearer " followed by the stored token; orgId below repeats
        // accountId.
        paramsMap.put("token", "bearer " + SharedPrefs.getStringValue("token"));
        paramsMap.put("username", SharedPrefs.getStringValue("username"));
        paramsMap.put("realName", SharedPrefs.getStringValue("realname"));
        paramsMap.put("accountId", SharedPrefs.getStringValue("accountId"));
        paramsMap.put("orgId", SharedPrefs.getStringValue("accountId"));
        paramsMap.put("unitId", SharedPrefs.getStringValue("unitid"));
        paramsMap.put("pure", "true");
        return paramsMap;
    }

    /**
     * 解析尾部的参数，转换成map
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> map = new HashMap<>();
        try {
            String query = "";
            // A colon marks an absolute URL, which is parsed with java.net.URL. Without one the
            // URL is split at '?'. If there is no '?', the index 1 access throws and the method
            // returns an empty map.
            if (url.contains(":")) {
                URL mURL = new URL(url);
                query = mURL.getQuery();
            } else {
                String[] split1 = url.split("\\?");
                query = split1[1];
            }
            // Keys and values must be non-empty and contain no '&' or '='. "a=&b=2" yields only b,
            // and "t=ab==" yields t=ab. Values keep their encoding, and a repeated key keeps its
            // last value.
            Matcher m = Pattern.compile("([^&=]+)=([^&=]+)").matcher(query);
            while (m != null && m.find()) {
                String key = m.group(1);
                String value = m.group(2);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String getPathOnly(String url) {
        try {
            // Absolute URLs go through URI parsing; relative ones keep everything before the first
            // '?'.
            if (url.contains(":")) {
                return getUriPath(url);
            } else {
                String[] split1 = url.split("\\?");
                return split1[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * 修剪掉参数，只需要主url，失败时返回空字符串
     */
    public static String stripQuery(String url) {
        try {
            // clearQuery keeps scheme, host, path and fragment. Any failure, including a null url,
            // returns "".
            return Uri.parse(url).buildUpon().clearQuery().build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUriPath(String url) {
        try {
            URI uri = new URI(url);
            // 获取路径
            return uri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }


    public static String buildUrl(String originalUrl) {
        if (StringUtils.isEmpty(originalUrl)) return "";
        Map<String, String> paramsMap = commonParams();
        Map<String, String> originalParams = parseQuery(originalUrl);
        Set<String> keySet = paramsMap.keySet();
        for (String key : keySet) {
            if (!originalParams.containsKey(key)) {
                // Keys already in the URL win. Only added login values are Uri.encode'd, so the
                // token "bearer abc" becomes "bearer%20abc".
                originalParams.put(key, Uri.encode(paramsMap.get(key)));
            }
        }
        String domain = "";
        if (originalUrl.contains(":")) {
            // Absolute URLs keep their own host. Relative ones, or an absolute URL that strips to
            // "", get the stored base_url in front.
            domain = stripQueryOrOriginal(originalUrl);
        }
        if (StringUtils.isEmpty(domain)) {
            domain = SharedPrefs.getStringValue("base_url") + stripQueryOrOriginal(originalUrl);
        }
        return appendParams(domain, originalParams);
    }

    /**
     * 修剪掉参数，只需要主url，失败时返回原url
     */
    public static String stripQueryOrOriginal(String url) {
        try {
            return Uri.parse(url).buildUpon().clearQuery().build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * The url with the current login parameters (token, user, org, unit) in place of those it
     * carries; its other parameters stay.
     */
    public static String rewriteUrl(String url) {
        if (StringUtils.isEmpty(url)) return url;
        Uri uri = Uri.parse(url);
        Map<String, String> paramsMap = commonParams();
        // Uri.Builder encodes each appended value itself, so raw values from commonParams are
        // passed in unencoded.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            // Non-login parameters are kept in their original order with the first value of each
            // name; any login parameter already present is dropped here and re-added from the
            // current login.
            if (!paramsMap.containsKey(name)) {
                builder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
        }
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * The page a url shows, without its parameters: the route after '#' for a single-page app,
     * otherwise the path. Empty for an empty url.
     */
    public static String normalizeKey(String url) {
        if (StringUtils.isEmpty(url)) return "";
        int hash = url.indexOf('#');
        String key = hash >= 0 ? url.substring(hash + 1) : getPathOnly(url);
        // getPathOnly can yield null, for example URI.getPath of an opaque URI such as "mailto:x".
        if (key == null) return "";
        int query = key.indexOf('?');
        return query >= 0 ? key.substring(0, query) : key;
    }
}
