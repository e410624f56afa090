/*
 * Declares the operations one update flow exposes: checking, fetching and parsing update data,
 * showing or dismissing a prompt, downloading or cancelling, error handling, and cleanup. It also
 * gives access to the DownloadClient and Android Context that implementations work with.
 */
package app.update;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;

import org.json.JSONException;

import app.update2.UpdateFetchCallback;
import app.update4.PromptListener;

public interface UpdateContext {
    void onFinish();

    void processUpdate(UpdateEntity updateEntity, PromptListener promptListener);

    boolean isUpdateEnabled();

    void recycle();

    void releaseResources();

    void checkUpdate();

    String getUrl();

    void cancelUpdate();

    void downloadUpdate();

    void dismissPrompt();

    void handleError(Throwable throwable);

    void fetchUpdate(String updateUrl, UpdateFetchCallback updateCallback);

    void showPrompt(UpdateEntity updateEntity, UpdateContext updateContext);

    /**
     * Declared to throw JSONException, so callers must handle malformed update data.
     */
    UpdateEntity parseUpdate(String updateUrl) throws JSONException;

    DownloadClient getUpdateClient();

    Context getContext();
}
