// Stand-in for the Getui push SDK (com.igexin.sdk): a notification message.
package com.igexin.sdk.message;

/**
 * Holds a pushed notification's title, content, url and payload with setters; intentUri only has a
 * getter.
 */
public class GTNotificationMessage extends GTPushMessage {
    private String title;
    private String content;
    private String url;
    private String payload;
    private String intentUri;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getIntentUri() {
        return intentUri;
    }
}
