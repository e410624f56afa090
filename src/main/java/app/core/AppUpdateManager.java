/*
 * Checks a version endpoint, decides whether to offer an update, and downloads and installs the
 * APK through the system DownloadManager. A check runs checkUpdate, then UpdateCheckCallback, then
 * handleUpdateResult. With an Activity, handleUpdateResult shows the confirm dialog at once. With
 * no Activity, it stores pendingUpdate and sends ACTION_APP_UPDATE_CHECKED so a registered screen
 * can call showPendingUpdate. Confirming calls startDownload, which queues the file and polls its
 * status every second; forced updates also register a completion receiver. Either path ends in
 * verifyAndInstall or installApk, where the installing flag lets only the first caller open the
 * installer.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.core.BasePopupView;
import com.brinovik.prevention.R;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.base.LogHelper;
import app.base.SharedPrefs;
import app.common.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.lxj.xpopup.XPopup;
import com.brinovik.commonsdk.utils.ContextHolder;

/**
 * APP 更新管理器
 * 负责调用后台接口检查版本、展示更新弹窗、通过系统 DownloadManager 下载 APK 并安装。
 * 非强制更新弹窗 1 分钟后自动关闭，并支持忽略当前版本。
 */
public class AppUpdateManager {

    private static final String TAG = "AppUpdateManager";

    /** 检查间隔：5 分钟 */
    static final long CHECK_INTERVAL_MS = 300000L;
    /** 下载超时：5 分钟 */
    private static final long DOWNLOAD_TIMEOUT_MS = 300000L;
    /** 提示显示时间：1 分钟 */
    private static final long TIP_DISPLAY_MS = TimeUnit.MINUTES.toMillis(1);
    /**
     * Built once in getInstance from the app_name string. If reading that string throws, the query
     * ends with an empty "appName=".
     */
    private static volatile String checkUrl;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AppUpdateManager instance;

    /**
     * Always the application context (see getInstance), so holding it in this static singleton
     * does not keep an Activity alive.
     */
    private final Context context;
    /**
     * Main-thread handler. UpdateCheckCallback posts its work here, and the download polling, MD5
     * result handling and auto-dismiss timer all run on it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private BasePopupView updateDialog;
    /**
     * Holds the loading popup shown during a manual check, not a download view; dismissDialog
     * closes it and sets it to null.
     */
    private BasePopupView downloadDialog;
    /**
     * Id of the current DownloadManager job, -1 before any download. The receiver and the MD5
     * callback compare against it to ignore results from older jobs.
     */
    private long downloadId = -1;
    private String downloadMd5;
    /**
     * Set for each download from the update status and whether an MD5 was supplied. The poller and
     * the receiver read it when the download completes to choose between verifyAndInstall and
     * installApk.
     */
    private boolean verifyMd5;
    private BroadcastReceiver downloadReceiver;
    private long downloadStartTime;
    /**
     * Lets only one of the poller and the completion receiver open the installer, since both can
     * see the same finished download. startDownload resets it.
     */
    private final AtomicBoolean installing = new AtomicBoolean(false);

    /** 待处理的更新数据，后台检查（无 Activity）时缓存，之后再展示弹窗 */
    private volatile UpdateInfo pendingUpdate;

    /**
     * Snapshot of one server response, kept in pendingUpdate; downloadUrl already holds the
     * normalized URL.
     */
    private static class UpdateInfo {
        int updateStatus;
        int versionCode;
        String versionName;
        String modifyContent;
        long apkSize;
        String downloadUrl;
        String apkMd5;
    }

    private AppUpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking creates the single instance and the check URL once. The context
     * passed on later calls is ignored.
     */
    public static AppUpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    if (checkUrl == null) {
                        String appName;
                        try {
                            appName = ContextHolder.getString2(R.string.app_name);
                        } catch (Throwable t) {
                            appName = "";
                        }
                        checkUrl = "https://app.example/gw/szgc-api/android/android-version/getLastVersion?appName=" + appName;
                    }
                    instance = new AppUpdateManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * App 更新检查完成广播的自定义 Action。
     */
    public static final String ACTION_APP_UPDATE_CHECKED =
            "com.brinovik.prevention.action.APP_UPDATE_CHECKED";

    /**
     * 注册 App 更新检查完成的广播接收器。
     *
     * @param activity 注册广播的 Activity
     * @param listener 检查完成回调
     * @return 注册的 Receiver，可传给 {@link AppUpdateManager#unregisterReceiverSafely}
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public static BroadcastReceiver registerUpdateCheckedReceiver(Activity activity, UpdateCheckedListener listener) {
        // The listener runs only for the matching action and only when it is non-null. The
        // receiver is returned so the caller can later pass it to unregisterReceiverSafely.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_APP_UPDATE_CHECKED.equals(intent.getAction())
                        && listener != null) {
                    listener.onUpdateChecked();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_APP_UPDATE_CHECKED);
        // From TIRAMISU on, the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    /**
     * 发送 App 更新检查完成的本地广播。
     */
    private void sendUpdateCheckedBroadcast() {
        Intent intent = new Intent(ACTION_APP_UPDATE_CHECKED);
        // Setting the package limits delivery to this app's own receivers.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * App 更新检查完成的回调接口。
     */
    public interface UpdateCheckedListener {
        void onUpdateChecked();
    }

    /**
     * 静默安全注销 Receiver。
     * Receiver 可能未注册，此时 unregisterReceiver 会抛异常，静默捕获跳过即可。
     *
     * @param activity 所属 Activity
     * @param receiver 待注销的 Receiver
     */
    public static void unregisterReceiverSafely(Activity activity, BroadcastReceiver receiver) {
        if (activity != null && receiver != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (Exception ignored) {
                // 未注册时注销会抛异常，静默处理即可
            }
        }
    }

    /**
     * 在后台静默检查更新。
     * 5 分钟内最多检查一次，避免频繁请求。
     */
    public void checkUpdateInBackground() {
        // 5 分钟内只检查一次
        if (isCheckedRecently()) {
            return;
        }
        // Runs with a null Activity, so a found update is stored in pendingUpdate rather than
        // shown. The thread only starts the request, and the callback does the rest.
        new Thread(() -> checkUpdate(null, false)).start();
    }

    /**
     * 检查更新（有新版本时显示更新弹窗）。
     * 5 分钟内最多检查一次。
     *
     * @param activity 当前 Activity
     */
    public void checkUpdateIfNeeded(Activity activity) {
        // 5 分钟内只检查一次
        if (isCheckedRecently()) {
            return;
        }
        // Uses the same throttle as the background check but passes an Activity, so an eligible
        // update is shown directly, with no loading popup or toasts.
        checkUpdate(activity, false);
    }

    /**
     * 用户手动点击"检查更新"时调用，带弹窗提示。
     * 会展示 loading，如果已是最新或请求失败会显示提示。
     *
     * @param activity 当前 Activity
     */
    public void checkUpdateWithDialog(Activity activity) {
        // Skips the 5-minute throttle and passes showLoading=true. That also makes a failed check
        // or an up-to-date result produce a toast.
        checkUpdate(activity, true);
    }

    /**
     * 检查待处理的更新弹窗。
     * 如果有缓存的更新数据，展示更新弹窗。
     *
     * @param activity 当前 Activity
     */
    public void showPendingUpdate(Activity activity) {
        // Reads the volatile field once so the null check and the later use see the same object.
        // pendingUpdate is not cleared here, so each call can show the dialog again while the
        // version is not ignored or the update is forced.
        UpdateInfo update = pendingUpdate;
        if (update == null
                || activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        int ignoredVc = SharedPrefs.getInt("app_update_last_version_code");
        boolean forceUpdate = update.updateStatus == 1 || update.updateStatus == 3;
        // Status 1 or 3 shows regardless of the ignored version. Otherwise the pending version
        // must exceed the ignored one: ignored 12 with pending 13 shows, and ignored 13 does not.
        // The installed-version check already ran before the update was stored.
        if (ignoredVc < update.versionCode || forceUpdate) {
            showUpdateDialog(activity,
                    update.updateStatus,
                    update.versionName,
                    update.modifyContent,
                    update.apkSize,
                    update.downloadUrl,
                    update.apkMd5,
                    update.versionCode);
        }
    }

    /**
     * 调用后台接口检查版本，解析响应判断是否需要更新。
     * @param activity 当前 Activity，用于展示弹窗（可为 null，仅后台检查时）
     * @param showLoading 是否在请求期间展示 loading 弹窗
     */
    private void checkUpdate(Activity activity, boolean showLoading) {
        // A finishing or destroyed Activity aborts before any request is sent. A null Activity
        // passes and means background mode.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        if (showLoading) {
            showLoadingDialog(activity);
        }

        ((GetBuilder) OkHttpUtils.get().url(checkUrl))
                .build()
                .execute(new UpdateCheckCallback(this, showLoading, activity));
    }

    /**
     * Runs on the main thread through the callback. A response must pass, in order: Code equal to
     * 0, the gray list, a server VersionCode above the installed one, the ignore rule unless
     * forced, and a normalizable URL. Only then is the dialog shown or the update stored. Any
     * exception, such as an unparsable body, is logged and dropped.
     */
    void handleUpdateResult(Activity activity, String body, boolean showLoading) {
        try {
            JSONObject json = JSON.parseObject(body);
            int code = json.getIntValue("Code");
            // A nonzero Code returns silently even in a manual check; the loading popup has
            // already been closed by the callback, so no toast appears.
            if (code != 0) {
                return;
            }
            // 灰度发布：检查当前用户的组织 ID 是否在 orgids 列表中
            if (!isInGrayList(json)) {
                LogHelper.info(TAG, "orgid not in gray list, skip update dialog");
                return;
            }
            int updateStatus = json.getIntValue("UpdateStatus");
            int versionCode = json.getIntValue("VersionCode");
            String versionName = json.getString("VersionName");
            String modifyContent = json.getString("ModifyContent");
            String downloadUrl = json.getString("DownloadUrl");
            long apkSize = json.getLongValue("ApkSize");
            String apkMd5 = json.getString("ApkMd5");

            // 仅当服务端 versionCode 大于当前版本号才弹窗
            int currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Compares against the installed package's int versionCode. For example, installed 20
            // with server 20 returns here, and server 21 continues.
            if (versionCode <= currentVersionCode) {
                // 手动检查时提示用户已是最新版本
                if (showLoading) {
                    showToast(R.string.app_update_latest);
                }
                return;
            }

            // 检查忽略版本（仅非强制更新时）：如果用户之前忽略过该版本
            int ignoredVc = SharedPrefs.getInt("app_update_last_version_code");
            // 强制更新忽略逻辑不生效
            boolean force = updateStatus == 1 || updateStatus == 3;
            // Example: after the user ignored 21, a server 21 with status 2 returns here, but
            // status 1 or 3 still shows the dialog. A later 22 shows because 21 < 22.
            if (ignoredVc >= versionCode && !force) {
                return;
            }

            String finalUrl = normalizeUrl(downloadUrl);
            if (null == finalUrl) {
                LogHelper.debug(TAG, "invalid download url, skip update dialog: " + downloadUrl);
                return;
            }
            // Only the background path stores pendingUpdate and sends the broadcast. With an
            // Activity, the dialog is shown and any earlier pendingUpdate is left as it was.
            if (activity != null) {
                showUpdateDialog(
                        activity,
                        updateStatus,
                        versionName,
                        modifyContent,
                        apkSize,
                        finalUrl,
                        apkMd5,
                        versionCode);
            } else {
                // 后台检查（无 Activity）时缓存更新数据，待之后展示
                pendingUpdate = new UpdateInfo();
                pendingUpdate.updateStatus = updateStatus;
                pendingUpdate.versionCode = versionCode;
                pendingUpdate.versionName = versionName;
                pendingUpdate.modifyContent = modifyContent;
                pendingUpdate.apkSize = apkSize;
                pendingUpdate.downloadUrl = finalUrl;
                pendingUpdate.apkMd5 = apkMd5;

                // 通知监听者：新版本检测完成
                sendUpdateCheckedBroadcast();
            }
        } catch (Exception e) {
            LogHelper.debug(TAG, "handleUpdateResult error: " + e.getMessage());
        }
    }

    /**
     * 规范化下载地址。
     * null 或空 → null；http/https → 原样；其他 → 拼上默认服务地址；
     * 最终仍非 http/https → null。调用方应据此跳过弹窗。
     */
    static String normalizeUrl(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://app.example" + url;
        }
        return (url.startsWith("http://") || url.startsWith("https://")) ? url : null;
    }

    /**
     * Uses 1024-based units with one decimal: 512 gives "512 B", 1536 gives "1.5 KB" and 3145728
     * gives "3.0 MB". Zero or negative sizes give "", so the size line shows only its prefix.
     * String.format uses the default locale, so the decimal separator may differ.
     */
    private String formatSize(long bytes) {
        if (bytes <= 0) return "";
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format("%.1f KB", bytes / 1024.0);
        return String.format("%.1f MB", bytes / (1024.0 * 1024));
    }

    private void showUpdateDialog(Activity activity,
                                   int updateStatus,
                                   String versionName,
                                   String modifyContent,
                                   long apkSize,
                                   String downloadUrl,
                                   String apkMd5,
                                   int versionCode) {
        // Only one update dialog is shown at a time. A call while it is open does nothing, which
        // also skips registering the receiver again.
        if (updateDialog != null && updateDialog.isShow()) {
            return;
        }

        // Status 1 forces and verifies, 2 verifies only, 3 forces only, and any other value does
        // neither.
        boolean forceUpdate = updateStatus == 1 || updateStatus == 3;
        boolean verifyMd5 = updateStatus == 1 || updateStatus == 2;

        String sizeStr = formatSize(apkSize);
        String confirmText = forceUpdate
                ? context.getString(R.string.app_update_immediate)
                : context.getString(R.string.app_update_today);
        // 拼接版本号、大小和更新内容，分行显示在弹框中
        String content = context.getString(R.string.app_update_version_prefix) + versionName
                + "\n"
                + context.getString(R.string.app_update_size_prefix) + sizeStr
                + "\n"
                + context.getString(R.string.app_update_content_prefix) + modifyContent;
        String ignoreText = context.getString(R.string.app_update_ignore_version);

        // The ignore text is the cancel button and the confirm text starts the download. The
        // cancel action stores this version as ignored. Back press closes only non-forced dialogs,
        // and touching outside never closes the dialog.
        updateDialog = new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(!forceUpdate)
                .dismissOnTouchOutside(false)
                .asConfirm(
                        null,
                        content,
                        ignoreText,
                        confirmText,
                        () -> startDownload(activity, downloadUrl, apkMd5, verifyMd5, versionCode),
                        () -> {
                            // 用户选择忽略此版本
                            SharedPrefs.putIntValue("app_update_last_version_code", versionCode);
                        },
                        forceUpdate)
                .show();

        // 非强制更新：1 分钟后自动关闭提示
        if (!forceUpdate) {
            // After TIP_DISPLAY_MS, a dialog that is still open is dismissed and its version
            // recorded as ignored. If the user closed it earlier, the runnable finds it not
            // showing and does nothing.
            handler.postDelayed(() -> {
                if (updateDialog != null && updateDialog.isShow()) {
                    updateDialog.dismiss();
                    // 自动忽略：记录本次弹窗时的版本号
                    SharedPrefs.putIntValue("app_update_last_version_code", versionCode);
                }
            }, TIP_DISPLAY_MS);
        }

        // Only forced updates get the completion receiver; non-forced downloads rely on polling
        // alone.
        if (forceUpdate) {
            registerDownloadReceiver(activity);
        }
    }
    /**
     * Closes the dialog and rejects URLs that are not http or https. It then stores the MD5
     * settings for this job, queues the file into the public Downloads folder as app_update.apk,
     * and starts polling. The install step later finds the file by download id, not by this name.
     */
    private void startDownload(Activity activity, String downloadUrl, String apkMd5, boolean verifyMd5, int versionCode) {
        if (updateDialog != null && updateDialog.isShow()) {
            updateDialog.dismiss();
        }

        // 防止无效的 downloadUrl 导致 DownloadManager 崩溃
        if (downloadUrl == null || downloadUrl.isEmpty()
                || (!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://"))) {
            LogHelper.debug(TAG, "startDownload: invalid download url: " + downloadUrl);
            ToastUtils.showContentToast(context.getString(R.string.app_update_download_invalid_url));
            return;
        }

        // 防止上一次安装请求残留 installing=true 导致本次 APK 无法安装
        // 新下载开始时重置安装状态，允许本次下载完成后正常安装
        installing.set(false);

        downloadMd5 = apkMd5;
        // With no ApkMd5 supplied, verification is turned off, so the APK installs unchecked
        // rather than failing verification.
        this.verifyMd5 = verifyMd5 && apkMd5 != null && !apkMd5.isEmpty();

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "app_update.apk");
        request.setMimeType("application/vnd.android.package-archive");

        // The new id replaces downloadId, which makes pending MD5 results and receiver events for
        // earlier jobs no longer match.
        downloadId = downloadManager.enqueue(request);
        downloadStartTime = System.currentTimeMillis();
        SharedPrefs.putLong("app_download_id", downloadId);
        // 下载开始时保存版本号，非强制更新时即便未安装也不再重复弹窗
        SharedPrefs.putIntValue("app_update_last_version_code", versionCode);

        ToastUtils.showContentToast(context.getString(R.string.app_update_downloading));

        // 通过轮询检测下载进度，作为 BroadcastReceiver 的补充
        pollDownloadProgress(downloadManager, downloadId);
    }

    /**
     * 轮询查询 DownloadManager 下载状态，作为 BroadcastReceiver 的兼容补充。
     * 每 1 秒检查一次，下载完成后触发安装流程。
     */
    private void pollDownloadProgress(DownloadManager downloadManager, long id) {
        // Runs on the main-thread handler, first after one second and then every second while the
        // job is pending, running or not found. It stops on success by handing off to install. It
        // also stops on failure, or once more than DOWNLOAD_TIMEOUT_MS have passed since
        // downloadStartTime; in those two cases it shows a toast.
        Runnable pollRunnable = new Runnable() {
            @Override
            public void run() {
                // 超过 5 分钟未完成，提示超时
                if (System.currentTimeMillis() - downloadStartTime > DOWNLOAD_TIMEOUT_MS) {
                    ToastUtils.showContentToast(context.getString(R.string.app_update_download_invalid_url));
                    return;
                }

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                try (Cursor cursor = downloadManager.query(query)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int statusCol = cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(statusCol);
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            // 下载完成，触发安装
                            if (verifyMd5) {
                                verifyAndInstall(id);
                            } else {
                                installApk(id);
                            }
                            return;
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            ToastUtils.showContentToast(context.getString(R.string.app_update_download_invalid_url));
                            return;
                        }
                        // else 下载中 或 等待 等状态：继续轮询
                    }
                }
                handler.postDelayed(this, 1_000);
            }
        };
        handler.postDelayed(pollRunnable, 1_000);
    }

    void showToast(int resId) {
        ToastUtils.showContentToast(context.getString(resId));
    }

    /**
     * Registers on the application context, so the receiver is not tied to the Activity argument.
     * Any earlier receiver is removed first, so only one is registered at a time.
     */
    private void registerDownloadReceiver(Activity activity) {
        unregisterDownloadReceiver(context);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts for other downloads are ignored. The receiver unregisters
                // itself after handling its own id, whether or not installation then succeeds.
                if (id == downloadId) {
                    if (verifyMd5) {
                        // 需要校验：校验 MD5 后再安装
                        verifyAndInstall(id);
                    } else {
                        // 无需校验：直接安装
                        installApk(id);
                    }
                    unregisterDownloadReceiver(context);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * Setting the field to null marks that no receiver is registered, so later calls skip
     * unregistering.
     */
    private void unregisterDownloadReceiver(Context context) {
        if (downloadReceiver != null) {
            try {
                context.unregisterReceiver(downloadReceiver);
            } catch (Exception ignored) {
                // 未注册时注销会抛异常，静默跳过
            }
            downloadReceiver = null;
        }
    }

    /**
     * 在非主线程计算 MD5，通过 Handler post 切回主线程校验后安装。
     */
    private void verifyAndInstall(long id) {
        new Thread(() -> {
            String actualMd5 = null;
            try {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager != null) {
                    Uri uri = downloadManager.getUriForDownloadedFile(id);
                    if (uri != null) {
                        actualMd5 = computeFileMd5(uri);
                    }
                }
            } catch (Exception e) {
                LogHelper.debug(TAG, "verifyMd5AndInstall error: " + e.getMessage());
            }
            final String finalActual = actualMd5;
            handler.post(() -> {
                // A download started while hashing changes downloadId, so this stale result is
                // dropped.
                if (id != downloadId) {
                    return;
                }
                if (downloadMd5 != null && downloadMd5.equalsIgnoreCase(finalActual)) {
                    installApk(id);
                } else {
                    LogHelper.debug(TAG, "apk md5 mismatch, expect=" + downloadMd5 + ", actual=" + finalActual);
                    ToastUtils.showContentToast(context.getString(R.string.app_update_md5_fail));
                }
            });
        }).start();
    }

    /**
     * compareAndSet lets only the first caller through. installing stays true afterwards,
     * including after the early returns, until startDownload resets it, so later calls for the
     * same download do nothing.
     */
    private void installApk(long id) {
        if (!installing.compareAndSet(false, true)) {
            return;
        }
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm == null) {
                return;
            }
            Uri uri = dm.getUriForDownloadedFile(id);
            if (uri == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because startActivity is called on the application context. The
            // read grant lets the installer open the content URI returned by DownloadManager.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            LogHelper.debug(TAG, "installApk error: " + e.getMessage());
            ToastUtils.showContentToast(context.getString(R.string.html_apk_install_fail));
        }
    }

    /**
     * Streams the file in 8 KB chunks so it is never fully held in memory. The 16-byte digest is
     * rendered as 32 lowercase hex characters. A null stream or a read error returns null.
     */
    private String computeFileMd5(Uri uri) {
        try (InputStream fis = context.getContentResolver().openInputStream(uri)) {
            if (fis == null) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogHelper.debug(TAG, "computeFileMd5 error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Shows the loading popup for manual checks and keeps it in downloadDialog so the callback can
     * close it.
     */
    private void showLoadingDialog(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        downloadDialog = new XPopup
                .Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asLoading(context.getString(R.string.app_update_checking));
        downloadDialog.show();
    }

    /**
     * Leaves downloadDialog null in every case, so calling it again is harmless.
     */
    void dismissDialog() {
        if (downloadDialog != null && downloadDialog.isShow()) {
            downloadDialog.dismiss();
        }
        downloadDialog = null;
    }

    /**
     * Called on every response, including responses with a nonzero Code or no newer version.
     */
    void saveCheckTime() {
        SharedPrefs.putLong("app_update_last_check_time", System.currentTimeMillis());
    }

    /**
     * True when the stored check time is less than five minutes old. Only successful responses
     * save a time, so a failed request does not delay the next check.
     */
    private boolean isCheckedRecently() {
        long last = SharedPrefs.getLong("app_update_last_check_time");
        return System.currentTimeMillis() - last < CHECK_INTERVAL_MS;
    }

    /**
     * 灰度发布检查：判断当前用户的组织 ID 是否在 orgids 列表中。
     *
     * @param json 接口返回的 JSON
     * @return true 表示可弹更新（orgids 为空、无账号 ID 或包含当前用户组织 ID）
     */
    private boolean isInGrayList(JSONObject json) {
        // The stored accountId is compared as a string against each orgids entry. An absent or
        // empty list, or a missing accountId, admits the user; otherwise only an exact match does.
        // Example: ["7","9"] with "9" returns true, and with "8" returns false.
        JSONArray orgids = json.getJSONArray("orgids");
        // 无灰度名单时，全量放行
        if (orgids == null || orgids.isEmpty()) {
            return true;
        }
        String accountId = SharedPrefs.getStringValue("accountId");
        if (accountId == null || accountId.isEmpty()) {
            return true;
        }
        for (int i = 0; i < orgids.size(); i++) {
            if (accountId.equals(orgids.getString(i))) {
                return true;
            }
        }
        return false;
    }
}
