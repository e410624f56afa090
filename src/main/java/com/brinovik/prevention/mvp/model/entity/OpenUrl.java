package com.brinovik.prevention.mvp.model.entity;

/**
 * The form a task opens in the app: its label and URL.
 */
public class OpenUrl {
    private String label;
    private String appOpenUrl;

    public String getLabel() { return label; }
    public String getAppOpenUrl() { return appOpenUrl; }
}
