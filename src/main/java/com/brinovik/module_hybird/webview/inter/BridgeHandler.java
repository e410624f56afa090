package com.brinovik.module_hybird.webview.inter;

/**
 * A native handler a page calls by name through the bridge. The answer goes back through function.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
