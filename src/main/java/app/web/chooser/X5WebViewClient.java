package app.web.chooser;

import android.content.Context;

import com.brinovik.module_hybird.webview.view.BridgeWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * The web view client X5WebView uses.
 */
public class X5WebViewClient extends HybridWebViewClient {

    private final BridgeWebView bridgeWebView;

    public X5WebViewClient(BridgeWebView webView, Context context) {
        super(webView, context);
        bridgeWebView = webView;
    }

    /**
     * Each loaded page gets the page side of the JS bridge.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        bridgeWebView.loadBridgeJs();
    }

    /**
     * The page has shown its title, so it has loaded: navigation-loop counting starts over.
     */
    public void notifyTitleReceived() {
        resetNavState();
    }
}
