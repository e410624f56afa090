/*
 * Sets up and tears down the on-device H5 offline store: the www directory, its database records
 * and the init flag. initH5OfflineSystem initialises the dialog manager and enables update checks.
 * It then starts a background thread that, five seconds later, installs mobile-main and, when the
 * stored privacy flag is true, checks versions. The volatile isInitialized flag makes later
 * initAsync calls return early, and cancelAndClear deletes the directory and records and clears
 * the flag so a later init runs again.
 */
package com.brinovik.h5offline.utils;

import android.content.Context;
import android.os.Environment;

import com.brinovik.h5offline.core.H5UpdateDialogManager;
import com.brinovik.h5offline.core.H5UpdateManager;
import com.brinovik.h5offline.database.DatabaseHelper;
import com.brinovik.h5offline.database.VersionDbHelper;

import java.io.File;

import app.base.SharedPrefs;

public class OfflineHelper {
    private OfflineHelper() {
        throw new AssertionError("Utility class");
    }

    /**
     * Set before the thread starts, so a repeat call is skipped even while the first thread is
     * still sleeping. Only resetInitState clears it.
     */
    private static volatile boolean isInitialized = false;

    /**
     * 取消并清理离线资源
     *
     * @param context 上下文
     */
    public static void cancelAndClear(Context context) {
        // 使用 ApplicationContext 执行
        Context appContext = context.getApplicationContext();
        // The boolean result is ignored, so the database clearing below goes ahead even if some
        // files could not be deleted.
        deleteWWWDir(appContext);
        // 清理数据库记录
        DatabaseHelper dbHelper = new DatabaseHelper(appContext);
        dbHelper.deleteAllModules();
        // The installed versions go too, so the next initialisation installs and checks again.
        VersionDbHelper.getInstance(appContext).clearAllVersions();
        // Clearing the flag lets the next initH5OfflineSystem call schedule the install thread
        // again.
        resetInitState();
    }

    /**
     * 递归删除目录
     *
     * @param dir 要删除的目录
     * @return 是否删除成功
     */
    private static boolean deleteDirectory(File dir) {
        // 如果文件不存在，直接返回true
        if (!dir.exists()) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // The result of the recursive call is not checked. A subdirectory left behind
                    // makes dir.delete() below fail on the non-empty parent, which is reported
                    // there.
                    deleteDirectory(file);
                } else {
                    if (!file.delete()) {
                        // Stops at the first file that cannot be deleted, leaving the rest of the
                        // tree and the directory itself in place.
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * 删除www目录
     *
     * @param context 上下文
     * @return 是否删除成功
     */
    public static boolean deleteWWWDir(Context context) {
        File dir = getRootDir(context);
        // 如果文件不存在，直接返回true
        if (!dir.exists()) {
            return true;
        }
        return deleteDirectory(dir);
    }

    /**
     * 获取本地版本号
     *
     * @param context  上下文
     * @param hostname 模块名
     * @return 返回本地版本号，如果不存在则返回 ""空字符串
     */
    public static String getLocalVersion(Context context, String hostname) {
        VersionDbHelper dbHelper = VersionDbHelper.getInstance(context);
        String localVersion = dbHelper.getLocalVersion(hostname);
        // Maps a missing version to an empty string, so this never returns null.
        return localVersion != null ? localVersion : "";
    }

    /**
     * 获取 H5 模块的根目录
     * 根据外部存储是否可用，决定使用 getExternalFilesDir 还是 getFilesDir
     *
     * @param context 上下文
     * @return 根目录 File 对象
     */
    public static File getRootDir(Context context) {
        File rootDir = context.getExternalFilesDir("www");
        // Falls back to files/www in internal storage when the external files dir is unavailable
        // or external storage is not mounted.
        if (rootDir == null || !isExternalStorageWritable()) {
            rootDir = new File(context.getFilesDir(), "www");
        }
        return rootDir;
    }

    /**
     * 异步执行初始化任务
     * 延迟5秒后在后台线程中初始化离线资源系统
     *
     * @param context 上下文
     */
    private static void initAsync(Context context) {
        if (isInitialized) {
            return;
        }
        isInitialized = true;

        new Thread(() -> {
            try {
                // 延迟5秒
                Thread.sleep(5000);

                // After the delay, the first install of mobile-main runs before the version check
                // on the same thread.
                H5UpdateManager updateManager = H5UpdateManager.getInstance(context);
                updateManager.performFirstInstall(Constants.MOBILE_MAIN);
                // The version check runs only if the stored privacy_aggree boolean is true, while
                // the first install runs regardless of it.
                if (SharedPrefs.getBooleanValue("privacy_aggree")) {
                    updateManager.checkVersionsOnStart(context);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status. If the sleep was interrupted, neither install nor
                // check runs, yet isInitialized stays true.
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    /**
     * 给 H5 系统初始化
     *
     * @param context 上下文
     */
    public static void initH5OfflineSystem(Context context) {
        H5UpdateDialogManager.getInstance(context).init();
        // Enabled before initAsync starts its thread, so checks are on by the time
        // checkVersionsOnStart runs.
        H5UpdateManager.setUpdateCheckEnabled(context, true);
        initAsync(context);
    }

    /**
     * 检查外部存储是否可用
     *
     * @return 如果外部存储已挂载，返回 true
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 重置初始化状态
     */
    public static void resetInitState() {
        isInitialized = false;
    }
}
