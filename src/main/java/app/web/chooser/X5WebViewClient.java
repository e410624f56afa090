package app.web.chooser;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view client X5WebView uses.
 */
public class X5WebViewClient extends HybridWebViewClient {

    public X5WebViewClient(WebView webView, Context context) {
        super(webView, context);
    }

    /**
     * The page has shown its title, so it has loaded: navigation-loop counting starts over.
     */
    public void notifyTitleReceived() {
        resetNavState();
    }
}
