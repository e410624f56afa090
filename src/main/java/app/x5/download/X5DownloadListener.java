/*
 * Callback pair that is told whether the download for a given URL succeeded or failed.
 */
package app.x5.download;

public interface X5DownloadListener {
    void onSuccess(String url);

    void onFailure(String url);
}
