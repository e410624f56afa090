package listener;

/**
 * Page events the web view's clients report to the screen. Every method does nothing until
 * overridden.
 */
public abstract class WebEventListener {

    public void onProgressChanged(int progress) {
    }

    public void onSecondaryProgress(int progress) {
    }

    public void onPageFinished(String url) {
    }

    public void onReceivedTitle(String title) {
    }

    public void onHideCustomView() {
    }

    /**
     * A page finished loading, before onPageFinished.
     */
    public void onReset() {
    }

    /**
     * A load failed; the code says how (1001 no network, 1002 not found, 1003 other, 1004 SSL,
     * 1005 timeout, 1006 server error, 1007 proxy authentication, 1008 unauthorized).
     */
    public void onError(int code) {
    }
}
