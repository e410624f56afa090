/*
 * Callback contract for an update request: prepare, result, error and finish notifications.
 */
package app.update;

import java.util.Map;

public interface UpdateRequestCallback {
    void onResult(boolean requestSuccess, String updateMethod, Map additionalData, UpdateContext context);
    void onPrepare();
    void handleError(Throwable throwable);
    void onFinish();
}
