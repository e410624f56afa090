/*
 * Checks a server for a newer app version and starts its download. initUpdateUrl must run first,
 * because it fills the shared updateUrl that both initNetwork and checkUpdate pass to
 * UpdateConfig; until then the URL is null. checkUpdate shows a loading popup, posts to that URL,
 * and in the callback compares the parsed versionCode with the installed one. It then either shows
 * a toast saying the app is current or hands the entity to startDownload. Each callback path
 * dismisses the popup, and a parse or package lookup failure also shows a toast and re-runs
 * initNetwork.
 */
package com.brinovik.commonsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.base.LogHelper;
import com.lxj.xpopup.XPopup;
import app.update.UpdateConfig;
import app.update.UpdateRequest;
import app.update.DownloadClient;

import com.lxj.xpopup.impl.LoadingPopupView;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.permission.Toaster;

import java.util.HashMap;
import java.util.Random;

public abstract class AppUpdateUtil {

    private static final Random random = new Random();
    /**
     * volatile makes the value written by initUpdateUrl visible to the thread that later reads it
     * in initNetwork or checkUpdate.
     */
    private static volatile String updateUrl = null;

    public static void initNetwork(Context context) {
        try {
            // Any exception during setup is printed and swallowed, so the caller gets no signal
            // that configuration failed.
            UpdateConfig.getInstance(context).cacheDir(context.getCacheDir().getAbsolutePath())
                    .updateUrl(updateUrl)
                    .setDebug(false)
                    .setOnlyWifi(true)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initUpdateUrl(Context context) {
        // The appName query value is taken from the app_name string resource, so each build
        // queries the server under its own display name.
        updateUrl = String.format("%s/gw/szgc-api/android/android-version/getLastVersion?appName=%s", "https://portal.example", context.getString(R.string.app_name));
    }

    public static void checkUpdate(FragmentActivity context) {
        FragmentActivity activity = context;
        FragmentActivity appContext = context;
        // The loading popup needs the main thread; called from any other thread, the method only
        // logs and returns without checking for an update.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogHelper.debug("AppUpdateUtil", "Please on main thread.");
            return;
        }
        LoadingPopupView loadingView = showLoading(activity);
        try {
            // build() is used here instead of init() because the returned request object is needed
            // later to post, parse the reply and start the download.
            UpdateRequest request = UpdateConfig.getInstance(context)
                    .cacheDir(context.getCacheDir().getAbsolutePath())
                    .updateUrl(updateUrl)
                    .setDebug(false)
                    .setOnlyWifi(true)
                    .build();

            request.getHttpClient()
                    .postRequest(updateUrl, new HashMap<>(), new DownloadClient.RequestCallback() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                if (loadingView != null) {
                                    loadingView.dismiss();
                                }
                                LogHelper.info("AppUpdateUtil", "版本信息= " + json + " 线程：" + Thread.currentThread().getName());
                                UpdateEntity updateEntity = request.parseEntity(json);
                                PackageManager packageManager = appContext.getPackageManager();
                                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
                                // The comparison treats equal codes as current: with a server code
                                // of 12 and an installed code of 12, the user sees the
                                // already-latest toast and nothing is downloaded.
                                if (updateEntity.getVersionCode() <= packageInfo.versionCode) {
                                    Toaster.show(appContext, appContext.getString(R.string.already_last_version));
                                    return;
                                }
                                // This line is reached only when the server's versionCode is
                                // strictly greater than the installed one.
                                request.startDownload(updateEntity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toaster.show(appContext, appContext.getString(R.string.check_update_failed));
                                // Configuration is re-applied after a failed parse or lookup,
                                // using whatever updateUrl currently holds.
                                AppUpdateUtil.initNetwork(appContext);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LogHelper.debug("AppUpdateUtil", throwable.getMessage());
                            throwable.printStackTrace();
                            if (loadingView != null) {
                                loadingView.dismiss();
                            }
                            Toaster.show(appContext, appContext.getString(R.string.check_update_failed));
                        }
                    });

        } catch (Exception e) {
            // This handles a build or postRequest call that throws synchronously; only the popup
            // is dismissed here, and no toast is shown.
            e.printStackTrace();
            if (loadingView != null) {
                loadingView.dismiss();
            }
        }
    }

    public static LoadingPopupView showLoading(FragmentActivity activity) {
        // With back-press dismissal off, the popup stays up until one of the callbacks or the
        // catch block dismisses it.
        LoadingPopupView dialog = new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .asLoading();

        dialog.show();
        return dialog;
    }

}
