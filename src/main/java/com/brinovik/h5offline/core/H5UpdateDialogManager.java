/*
 * Watches for module-update broadcasts and decides, per module and version, whether to ignore the
 * version, update it silently or ask the user in a confirm popup, then runs the update through
 * H5UpdateManager on a worker thread. Activity lifecycle callbacks track the resumed activity and
 * a start count; when the count leaves zero they trigger a foreground version check. Two atomic
 * flags are shared by every path: isDialogShowing allows one update dialog at a time, and
 * isUpdating allows one update at a time. Per-module preference keys remember which version was
 * already shown or skipped. Nothing is received until init() registers the receiver and callbacks,
 * and cleanup() unregisters them.
 */
package com.brinovik.h5offline.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.BasePopupView;

import java.util.concurrent.atomic.AtomicBoolean;

import app.base.LogHelper;
import app.base.SharedPrefs;
import com.lxj.xpopup.XPopup;

/**
 * H5更新对话框管理器
 * 基于广播机制的统一弹窗更新管理
 */
public class H5UpdateDialogManager {
    private static final String TAG = "H5UpdateDialogManager";
    /**
     * The module name is appended to these prefixes, so each module stores one shown and one
     * skipped version, and a newer version overwrites the older one.
     */
    private static final String KEY_SHOWN_VERSION = "h5_shown_version_";
    private static final String KEY_SKIPPED_VERSION = "h5_skipped_version_";
    
    /**
     * This field is volatile so the double-checked locking in getInstance never hands out a
     * half-built instance.
     */
    private static volatile H5UpdateDialogManager instance;
    
    /** 上下文 */
    final Context context;
    /** 主线程Handler */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /** 当前顶层Activity引用 */
    Activity topActivity;
    
    /** 是否正在显示对话框，防止重复弹窗 */
    private final AtomicBoolean isDialogShowing = new AtomicBoolean(false);
    /** 更新弹窗所在的Activity */
    private Activity dialogActivity;
    /** 是否正在更新，避免并发更新 */
    private final AtomicBoolean isUpdating = new AtomicBoolean(false);
    /** 加载中弹窗 */
    private BasePopupView loadingPopup;
    
    /** 已启动的Activity计数，用于判断App是否在前台 */
    int activityStartCount = 0;
    
    /** 广播接收器 */
    private final BroadcastReceiver updateAvailableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras must be present, otherwise the broadcast is logged and dropped without
            // any update.
            String moduleName = intent.getStringExtra("module_name");
            String version = intent.getStringExtra("remote_version");
            
            LogHelper.info(TAG, "收到更新可用广播: " + moduleName + " - " + version);
            if (moduleName != null && version != null) {
                showUpdateDialog(moduleName, version);
            }
        }
    };
    
    /** 生命周期回调 */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = 
        new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        
        @Override
        public void onActivityStarted(Activity activity) {
            // App 从后台切换到前台时，检查版本更新
            if (activityStartCount == 0) {
                LogHelper.info(TAG, "App 进入前台，触发离线包版本检查");
                // A zero count before the increment means no activity was started, so the app is
                // coming from the background. The check runs on its own thread to stay off the
                // main thread, where lifecycle callbacks arrive.
                new Thread(() -> {
                    try {
                        H5UpdateManager.getInstance(context).checkOnForeground(context, false);
                    } catch (Exception e) {
                        LogHelper.errorWithCause(TAG, "前台版本检查异常", e);
                    }
                }).start();
            }
            // The count is incremented after the test so that only the first start sees zero. When
            // activity A opens B, B starts before A stops, so the count goes 1→2→1 and no check
            // runs.
            activityStartCount++;
        }
        
        @Override
        public void onActivityResumed(Activity activity) {
            // This reference is read by isWebViewForeground and by the posted dialog task to pick
            // the host activity.
            topActivity = activity;
        }
        
        @Override
        public void onActivityPaused(Activity activity) {
            // The reference is cleared only if it still points at the paused activity, so a newer
            // reference is never dropped.
            if (topActivity == activity) {
                topActivity = null;
            }
        }
        
        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            // Clamping to zero covers a stop whose start was never counted, for example an
            // activity that was already started before init registered the callbacks.
            if (activityStartCount < 0) {
                activityStartCount = 0;
            }
        }
        
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity == activity) {
                topActivity = null;
            }
            // If the dialog's activity is destroyed while the popup is up, the flag is released so
            // a later broadcast can show a new dialog.
            if (dialogActivity == activity) {
                dialogActivity = null;
                isDialogShowing.set(false);
            }
        }
    };
    
    /** 是否已初始化 */
    private boolean isInitialized = false;
    
    /** 构造函数私有 */
    private H5UpdateDialogManager(@NonNull Context context) {
        // The application context is kept so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }
    
    /** 关闭加载弹窗 */
    private void dismissLoading() {
        try {
            // The reference is nulled after dismissing, so a second call does nothing.
            if (loadingPopup != null) {
                loadingPopup.dismiss();
                loadingPopup = null;
            }
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "关闭加载弹窗失败", e);
        }
    }
    
    /** 获取单例 */
    public static H5UpdateDialogManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (H5UpdateDialogManager.class) {
                if (instance == null) {
                    instance = new H5UpdateDialogManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    
    /** 是否已弹过该版本 */
    private boolean isVersionShown(@NonNull String moduleName, @NonNull String version) {
        // Returns true only when the stored string equals the version exactly; any other version
        // string counts as new.
        String shownVersion = SharedPrefs.getString(context, KEY_SHOWN_VERSION + moduleName);
        return version.equals(shownVersion);
    }
    
    /** 是否用户已跳过该版本 */
    private boolean isVersionSkipped(@NonNull String moduleName, @NonNull String version) {
        String skippedVersion = SharedPrefs.getString(context, KEY_SKIPPED_VERSION + moduleName);
        return version.equals(skippedVersion);
    }
    
    /** 是否为 WebView 前台 */
    private boolean isWebViewForeground() {
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return false;
        }
        // A resumed activity counts as a WebView page when its simple class name contains "Web".
        // For example, WebActivity matches and MainActivity does not.
        String className = topActivity.getClass().getSimpleName();
        return className.contains("Web");
    }
    
    /** 标记版本已弹窗 */
    private void markVersionShown(@NonNull String moduleName, @NonNull String version) {
        SharedPrefs.putString(context, KEY_SHOWN_VERSION + moduleName, version);
        LogHelper.info(TAG, "标记版本已弹窗: " + moduleName + " - " + version);
    }
    
    /** 静默更新 */
    private void performSilentUpdate(@NonNull String moduleName, @NonNull String savedVersion) {
        // The same flag guards both the silent and the dialog paths. A second caller returns at
        // once and is not queued.
        if (!isUpdating.compareAndSet(false, true)) {
            LogHelper.warning(TAG, "已有更新任务在执行，跳过静默更新");
            return;
        }
        
        new Thread(() -> {
            try {
                boolean success = H5UpdateManager.getInstance(context)
                        .performUpdate(moduleName, savedVersion);
                LogHelper.info(TAG, "静默更新结束: " + moduleName + " success=" + success);
            } catch (Exception e) {
                LogHelper.errorWithCause(TAG, "静默更新异常", e);
            } finally {
                // The flag is reset in finally, so it is cleared after success, failure or an
                // exception.
                isUpdating.set(false);
            }
        }).start();
    }
    
    /** 执行更新流程 */
    private void performUpdate(@NonNull Activity activity, @NonNull String moduleName, @NonNull String savedVersion) {
        // When an update is already running, the dialog flag is released as well, because this
        // call comes from the dialog's confirm button.
        if (!isUpdating.compareAndSet(false, true)) {
            LogHelper.warning(TAG, "更新任务已在执行中，跳过");
            isDialogShowing.set(false);
            return;
        }
        
        // 显示加载弹窗
        try {
            // The loading popup ignores back presses and outside touches until the update ends. If
            // it fails to show, the error is only logged and the update still runs.
            loadingPopup = new XPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading("正在更新...")
                    ;
            loadingPopup.show();
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "显示加载弹窗失败", e);
        }
        
        new Thread(() -> {
            boolean success = false;
            try {
                success = H5UpdateManager.getInstance(context)
                        .performUpdate(moduleName, savedVersion);
                
                final boolean finalSuccess = success;
                // Results are posted to the main thread so popups are dismissed and both flags are
                // cleared there. A failure dialog follows only when the update returned false or
                // threw.
                mainHandler.post(() -> {
                    dismissLoading();
                    isUpdating.set(false);
                    isDialogShowing.set(false);

                    if (!finalSuccess) {
                        showFailureDialog(activity);
                    }
                });
            } catch (Exception e) {
                LogHelper.errorWithCause(TAG, "更新流程异常", e);
                mainHandler.post(() -> {
                    dismissLoading();
                    isUpdating.set(false);
                    isDialogShowing.set(false);
                    showFailureDialog(activity);
                });
            }
        }).start();
    }
    
    /** 显示失败弹窗 */
    private void showFailureDialog(@NonNull Activity activity) {
        // If the activity finished while the update ran, no failure dialog is shown.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            new XPopup.Builder(activity)
                    .asConfirm("更新失败",
                            "资源更新失败，请稍后重试",
                            null, "确定", () -> {
                            }, null, true)
                    .show();
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "显示失败弹窗失败", e);
        }
    }
    
    /** 显示更新弹窗 */
    private void showUpdateDialog(@NonNull String moduleName, @NonNull String remoteVersion) {
        // The checks run in a fixed order. A skipped version is ignored. A version already shown
        // is updated silently. A version arriving outside a WebView page is marked as shown and
        // updated silently. Otherwise it is marked and offered in a dialog. Example: version "2"
        // arrives on a web page and the dialog appears. The user taps "下次再说", so the next
        // broadcast of "2" is ignored, while "3" matches neither key and starts the cycle again.
        if (isVersionSkipped(moduleName, remoteVersion)) {
            LogHelper.info(TAG, "用户已跳过该版本，不再弹窗: " + moduleName + " - " + remoteVersion);
            return;
        }
        if (isVersionShown(moduleName, remoteVersion)) {
            LogHelper.info(TAG, "该版本已弹窗过，转静默更新: " + moduleName + " - " + remoteVersion);
            performSilentUpdate(moduleName, remoteVersion);
            return;
        }
        if (!isWebViewForeground()) {
            LogHelper.info(TAG, "非WebView前台，静默更新: " + moduleName + " - " + remoteVersion);
            markVersionShown(moduleName, remoteVersion);
            performSilentUpdate(moduleName, remoteVersion);
            return;
        }
        // The version is marked before the dialog flag is tested. A version that loses to an
        // already open dialog therefore still counts as shown, and its next broadcast goes to a
        // silent update.
        markVersionShown(moduleName, remoteVersion);
        
        if (!isDialogShowing.compareAndSet(false, true)) {
            LogHelper.warning(TAG, "更新弹窗已在显示中，跳过");
            return;
        }
        
        mainHandler.post(() -> {
            // The activity is read again when the posted task runs, because it may have paused
            // since the broadcast arrived.
            Activity activity = topActivity;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                LogHelper.warning(TAG, "无可用的Activity，转静默更新");
                isDialogShowing.set(false);
                performSilentUpdate(moduleName, remoteVersion);
                return;
            }
            dialogActivity = activity;
            try {
                // The cancel button ("下次再说") runs skipVersion and the confirm button runs
                // performUpdate on the same activity. The final false keeps the cancel button
                // visible; the failure dialog passes true to hide it.
                new XPopup.Builder(activity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm("发现新版本",
                                "检测到资源更新，是否立即更新？\n更新后将自动刷新当前页面。",
                                "下次再说", "立即更新",
                                () -> performUpdate(activity, moduleName, remoteVersion),
                                () -> skipVersion(moduleName, remoteVersion),
                                false)
                        .show();
            } catch (Exception e) {
                LogHelper.errorWithCause(TAG, "显示更新弹窗失败", e);
                isDialogShowing.set(false);
                performSilentUpdate(moduleName, remoteVersion);
            }
        });
    }
    
    /** 跳过版本 */
    private void skipVersion(@NonNull String moduleName, @NonNull String version) {
        // Only the last skipped version per module is kept, so skipping a newer version replaces
        // the older entry.
        isDialogShowing.set(false);
        SharedPrefs.putString(context, KEY_SKIPPED_VERSION + moduleName, version);
        LogHelper.info(TAG, "用户跳过版本: " + moduleName + " - " + version);
    }
    
    /** 清理资源 */
    public void cleanup() {
        try {
            // Unregistering a receiver that is not registered throws, so the error is caught and
            // logged.
            context.unregisterReceiver(updateAvailableReceiver);
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "注销广播接收器失败", e);
        }

        // The stored context is always the application context from the constructor, so this test
        // selects where the lifecycle callbacks live.
        if (context instanceof android.app.Application) {
            try {
                ((android.app.Application) context).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (Exception e) {
                LogHelper.errorWithCause(TAG, "注销生命周期回调失败", e);
            }
        }
    }
    
    /** 初始化 */
    public void init() {
        // A repeated call returns early, so the receiver and callbacks are not registered twice.
        if (isInitialized) {
            LogHelper.info(TAG, "H5UpdateDialogManager 已初始化，跳过重复注册");
            return;
        }
        
        IntentFilter filter = new IntentFilter("com.brinovik.h5offline.MODULE_UPDATE_AVAILABLE");
        
        // The receiver is registered as not exported, so broadcasts sent by other apps are not
        // delivered to it.
        ContextCompat.registerReceiver(context, updateAvailableReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Without these callbacks topActivity stays null, so every broadcast ends in a silent
        // update.
        if (context instanceof android.app.Application) {
            ((android.app.Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        
        isInitialized = true;
        LogHelper.info(TAG, "H5UpdateDialogManager 已初始化");
    }
}
