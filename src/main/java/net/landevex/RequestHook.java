package net.landevex;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Hook invoked before a request is sent; it gets the chain and returns a Request.
 */
public interface RequestHook {
    /**
     * Called before the http request is sent.
     *
     * @param chain Interceptor.Chain
     * @param request Request
     * @return Request
     */
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);
}
