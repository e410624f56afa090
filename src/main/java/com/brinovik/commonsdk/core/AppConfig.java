package com.brinovik.commonsdk.core;

/**
 * Constants of the app.
 */
public interface AppConfig {
    /** The app's name on the push server. */
    String APP_MARK = "prevention";
}
