package com.brinovik.module_hybird.webview.cache;

/**
 * How the web cache answers: NORMAL follows the HTTP cache headers, FORCE keeps every cacheable
 * resource.
 */
public enum WebCacheType {
    NORMAL,
    FORCE
}
