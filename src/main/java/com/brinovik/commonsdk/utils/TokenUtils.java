/*
 * Builds the download token query by delegating to UrlUtils.
 */
package com.brinovik.commonsdk.utils;

public abstract class TokenUtils {

    /**
     * Same query as UrlUtils.getTokenQuery.
     */
    public static String getTokenQuery() {
        return UrlUtils.getTokenQuery();
    }
}
