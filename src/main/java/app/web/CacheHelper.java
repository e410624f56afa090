/*
 * Deletes the app's cached data and reports the cache size as readable text. clearAll works in a
 * fixed order: WebView databases, the customCache folder, the offline download folder, the
 * resource interceptor's memory cache, the contents of the internal cache dir, the external cache
 * dir when storage is mounted, and last the version database. Directory contents are removed
 * depth-first through deleteChildren and deleteRecursive, which call FileUtils.deleteFile.
 * getCacheSize adds up file lengths with getDirSize and formats the total with formatSize. Each
 * step catches and logs its own exceptions.
 */
package app.web;

import android.content.Context;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.brinovik.commonsdk.utils.FileUtils;
import com.brinovik.h5offline.database.VersionDbHelper;
import com.brinovik.h5offline.interceptor.ResourceInterceptor;
import com.brinovik.h5offline.utils.OfflineHelper;

import java.io.File;

/**
 * 缓存清理与缓存大小统计工具类
 * <p>
 * 负责 WebView 缓存、文件缓存、下载缓存等各类缓存清理，
 * 以及计算并格式化显示缓存总大小。
 * </p>
 */
public abstract class CacheHelper {
    /**
     * 清除应用所有缓存数据
     * <p>
     * 清理范围包括：<br>
     * 1. WebView 数据库（webview.db、webviewCache.db）<br>
     * 2. 自定义缓存目录（customCache）<br>
     * 3. 下载文件目录<br>
     * 4. 资源拦截器内存缓存<br>
     * 5. 内部缓存目录<br>
     * 6. 外部缓存目录（如果有 SD 卡）<br>
     * 7. 版本数据库记录<br>
     * </p>
     */
    public static void clearAll(FragmentActivity activity) {
        // deleteDatabase simply returns false when the database does not exist, so these calls do
        // no harm on a fresh install.
        activity.deleteDatabase("webview.db");
        activity.deleteDatabase("webviewCache.db");

        // 删除自定义缓存目录
        File customCache = new File(activity.getExternalCacheDir() + "/data/customCache");
        // If getExternalCacheDir returns null, the concatenated path starts with "null" and will
        // not exist, so this step is skipped.
        if (customCache.exists()) {
            FileUtils.deleteFile(customCache);
        }

        clearDownloadFiles(activity);
        clearResourceCache(activity);
        // Only the contents are deleted; the cache directory itself stays in place for later
        // writes.
        deleteChildren(activity.getCacheDir());

        // 如果外部存储可用，也清理外部缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The storage check comes first, but a null external dir would still make listFiles
            // throw inside deleteChildren, which catches the exception and logs it.
            deleteChildren(activity.getExternalCacheDir());
        }

        clearVersionDb(activity);
    }

    /**
     * 清除下载文件目录
     * <p>
     * 基于 OfflineHelper.getRootDir() 获取路径。
     * </p>
     */
    public static void clearDownloadFiles(Context context) {
        // 使用 OfflineHelper 获取根目录
        File rootDir = OfflineHelper.getRootDir(context);
        // 删除 downloadFiles 目录下的内容
        File downloadFiles = new File(rootDir, "downloadFiles");
        // A missing folder, or a path that is a plain file, is left alone. list() returns null on
        // an I/O error, which also skips the loop. Only the folder's entries are deleted, not the
        // folder.
        if (downloadFiles.isDirectory()) {
            String[] files = downloadFiles.list();
            if (files != null) {
                for (String file : files) {
                    File f = new File(downloadFiles, file);
                    FileUtils.deleteFile(f);
                }
            }
        }
    }

    /**
     * 清除版本数据库
     * <p>
     * 清除版本数据库记录并重置离线包初始化状态，
     * 用于 H5 离线包版本管理的缓存清理。
     * </p>
     */
    public static void clearVersionDb(Context context){
        // Errors are only printed, so clearAll still finishes. resetInitState runs even when
        // getInstance returns null.
        try {
            VersionDbHelper versionDbHelper = VersionDbHelper.getInstance(context);
            if(versionDbHelper!=null)
                versionDbHelper.clearAllVersions();
            OfflineHelper.resetInitState();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 清除资源拦截器内存缓存
     */
    private static void clearResourceCache(Context context){
        // A failure here is printed and swallowed, so the file and database steps that follow in
        // clearAll still run.
        try {
            ResourceInterceptor interceptor = ResourceInterceptor.getInstance(context);
            if (interceptor != null) {
                interceptor.clearCache();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 递归删除目录及其所有内容
     * <p>
     * 使用深度优先遍历方式删除：<br>
     * 1. 首先遍历并删除所有子目录中的文件<br>
     * 2. 然后删除文件本身<br>
     * </p>
     */
    private static void deleteRecursive(File fileOrDirectory) {
        // Children are handled before the node itself. An exception inside a child call is caught
        // there; one at this level skips the remaining siblings and the node's own deletion.
        try {
            // 先删除目录下子目录和文件
            File[] files = fileOrDirectory.listFiles();
            if (files!=null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteRecursive(file);
                    } else {
                        FileUtils.deleteFile(file);
                    }
                }
            }

            // 再删除当前文件（目录）
            FileUtils.deleteFile(fileOrDirectory);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除指定目录下的所有子内容（不包括目录本身）
     * <p>
     * 只删除目录内的子目录和文件，保留目录本身。
     * </p>
     */
    private static void deleteChildren(File file) {
        // Unlike deleteRecursive, never deletes the directory passed in. A null argument throws
        // inside the try and is only printed.
        try {
            // 先删除目录下子目录和文件
            File[] files = file.listFiles();
            if (files!=null) {
                for (File file1 : files) {
                    if (file1.isDirectory()) {
                        deleteRecursive(file1);
                    } else {
                        FileUtils.deleteFile(file1);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 格式化文件大小显示
     * <p>
     * 根据大小自动选择单位（B/KB/MB/GB），
     * 不小于 1024 时自动升级单位，保留两位小数。
     * </p>
     */
    private static String formatSize(long size) {
        // Each unit steps up once a value reaches 1024. For example, 1023 gives "1023B", 1536
        // gives "1.50KB" and 5242880 gives "5.00MB". String.format uses the default locale, so the
        // decimal mark may be a comma.
        if (size < 1024) {
            return size + "B";
        }

        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format("%.2fKB", kb);
        }

        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format("%.2fMB", mb);
        }

        return String.format("%.2fGB", mb / 1024.0);
    }

    /**
     * 获取应用所有缓存的总大小
     * <p>
     * 统计范围：<br>
     * 1. 内部缓存目录<br>
     * 2. 外部缓存目录（如果有 SD 卡）<br>
     * 3. 自定义缓存目录<br>
     * </p>
     *
     * @return 格式化后的缓存大小字符串（如：1.25MB）
     */
    public static String getCacheSize(Context context) {
        // The internal cache dir is always counted; the external cache dir is counted only when
        // storage reports MEDIA_MOUNTED.
        long cacheSize = 0;

        // 统计内部缓存目录大小
        cacheSize += getDirSize(context.getCacheDir());

        // 统计外部缓存目录大小（如果有 SD 卡）
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getDirSize(context.getExternalCacheDir());
        }

        // 统计自定义缓存目录大小
        File customCache = new File(context.getExternalCacheDir() + "/data/customCache");
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && customCache.exists()) {
            cacheSize += getDirSize(customCache);
        }

        return formatSize(cacheSize);
    }

    /**
     * 递归计算目录大小（字节）
     * <p>
     * 使用递归遍历：<br>
     * 1. 如果是目录，递归计算子目录大小<br>
     * 2. 如果是文件，累加文件大小<br>
     * </p>
     *
     * @param dir 目录文件对象
     * @return 目录总大小（字节）
     */
    private static long getDirSize(File dir) {
        // Sums file lengths recursively; for example, a 100-byte file plus a subfolder holding a
        // 50-byte file gives 150. A null dir, or one whose listing fails, adds 0. If an exception
        // occurs partway through, the sum so far is returned.
        long size = 0;
        try {
            File[] files = dir.listFiles();
            if (files!=null && files.length>0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        size += getDirSize(file);
                    } else {
                        size += file.length();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return size;
    }
}
