package com.brinovik.commonsdk.utils;

import android.util.Patterns;

import app.base.SharedPrefs;

public abstract class UrlUtils {

    /**
     * True for an http or https address with a valid host, e.g. "https://app.example:8443/gw".
     */
    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        String value = url.trim();
        return (value.startsWith("http://") || value.startsWith("https://"))
                && Patterns.WEB_URL.matcher(value).matches();
    }

    /**
     * Query that authorizes a file download with the stored token, e.g. "?token=bearer%20abc".
     */
    public static String getTokenQuery() {
        return "?token=bearer%20" + SharedPrefs.getStringValue("token");
    }
}
