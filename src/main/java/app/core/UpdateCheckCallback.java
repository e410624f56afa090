/*
 * Receives the version-check response for AppUpdateManager and moves all UI work onto the
 * manager's main-thread handler. manual decides whether the loading popup is closed and whether
 * failures are shown as toasts.
 */
package app.core;

import android.app.Activity;

import com.zhy.http.okhttp.callback.StringCallback;

import com.brinovik.prevention.R;

import okhttp3.Call;

import app.base.LogHelper;

/**
 * 检查更新接口的回调：解析接口返回的版本信息并弹出更新提示弹窗。
 */
class UpdateCheckCallback extends StringCallback {
    final AppUpdateManager manager;
    final boolean manual;
    final Activity activity;

    UpdateCheckCallback(AppUpdateManager manager, boolean manual, Activity activity) {
        this.manager = manager;
        this.manual = manual;
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // Network errors never save a check time, so the 5-minute throttle does not start;
        // background checks fail silently.
        LogHelper.debug("AppUpdateManager", "checkUpdate error: " + e.getMessage());
        manager.handler.post(() -> {
            if (manual) {
                manager.dismissDialog();
                manager.showToast(R.string.app_update_check_fail);
            }
        });
    }

    @Override
    public void onResponse(String body, int i) {
        // 记录本次检查时间
        manager.saveCheckTime();
        // The check time is saved before the body is looked at, so even an unusable body starts
        // the 5-minute throttle.
        manager.handler.post(() -> {
            if (manual) {
                manager.dismissDialog();
            }
            // A null body shows the failure toast only for manual checks; any other body goes to
            // handleUpdateResult.
            if (body != null) {
                manager.handleUpdateResult(activity, body, manual);
            } else if (manual) {
                manager.showToast(R.string.app_update_check_fail);
            }
        });
    }
}
