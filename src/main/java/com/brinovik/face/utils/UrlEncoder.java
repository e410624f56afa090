package com.brinovik.face.utils;

import java.net.URI;

/**
 * Forms of the business server address ("base_url") sent to the face server, which keeps its
 * users per business server.
 */
public abstract class UrlEncoder {

    /**
     * hostOnly false gives the trimmed address without trailing "/", e.g.
     * "https://app.example:8443/gw"; true gives its host and port, e.g. "app.example:8443".
     * null gives "".
     */
    public static String encode(String url, boolean hostOnly) {
        if (url == null) {
            return "";
        }
        String value = url.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        if (!hostOnly) {
            return value;
        }
        try {
            URI uri = new URI(value);
            if (uri.getHost() == null) {
                return value;
            }
            return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        } catch (Exception e) {
            return value;
        }
    }
}
