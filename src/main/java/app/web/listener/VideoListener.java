package app.web.listener;

/**
 * Fullscreen video events of the chrome client.
 */
public interface VideoListener {

    void onVideoShown();

    void onVideoHidden();

    void onVideoAlreadyShowing();
}
