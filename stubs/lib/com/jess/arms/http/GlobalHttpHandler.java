// Stand-in for MVPArms (com.jess.arms): hook around every request of the app's HTTP client.
package com.jess.arms.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface GlobalHttpHandler {

    /**
     * Called with the response; httpResult is the body text when the body is text, else null.
     * The returned response goes on to the caller.
     */
    Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response);

    /**
     * Called before the request is sent; the returned request is the one sent.
     */
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);
}
