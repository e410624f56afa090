/*
 * Measures and clears the app's cache storage. getCacheSize sums the internal and external cache
 * folders with the recursive getFolderSize and turns the byte total into a readable string with
 * formatSize. clearCache wipes WebView storage and databases, a custom cache folder and the
 * offline download folder, then recursively deletes both cache folders with deleteFolder. Errors
 * while walking or deleting are printed and swallowed, so callers get a partial total or a partial
 * wipe rather than an exception.
 */
package com.brinovik.module_hybird.utils;

import android.content.Context;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebStorage;
import com.brinovik.commonsdk.utils.FileUtils;
import com.brinovik.h5offline.utils.OfflineHelper;

import java.io.File;

public class CacheUtil {
    private static final String TAG = "CacheUtil";

    public static String getCacheSize(Context context) {
        long fileSize = 0;
        File cacheDir = context.getCacheDir();
        fileSize += getFolderSize(cacheDir);
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File externalCacheDir = context.getExternalCacheDir();
            fileSize += getFolderSize(externalCacheDir);
        }
        File customCache = new File(context.getExternalCacheDir()+"/data/customCache");
        // The custom folder lies inside the external cache directory, so it is added on its own
        // only when that directory was not already summed above; this keeps it from being counted
        // twice.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && customCache.exists()){
            fileSize+=getFolderSize(customCache);
        }
        return formatSize(fileSize);

    }

    /**
     * 清除缓存
     */
    public static void clearCache(FragmentActivity context) {
        WebStorage.getInstance().deleteAllData();
        File file = context.getCacheDir();
        file.delete();
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        File customCache = new File(context.getExternalCacheDir()+"/data/customCache");
        if(customCache.exists()){
            FileUtils.deleteFile(customCache);
        }
        clearDownloadCache(context);
        // Removes files bottom-up and then the cache folder itself; File.delete does nothing on a
        // non-empty directory, which is why this recursive pass is needed.
        deleteFolder(context.getCacheDir());
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFolder(context.getExternalCacheDir());
        }
    }

    public static void clearDownloadCache(Context context){
        File rootFile = OfflineHelper.getRootDir(context);
        File downFile = new File(rootFile, "downloadFiles");
        // Only direct entries are deleted; a subfolder that still holds files survives, because
        // File.delete refuses non-empty directories.
        if(downFile.isDirectory()){
            String[] files = downFile.list();
            for (String fileName : files) {
                File file = new File(downFile, fileName);
                file.delete();
            }

        }
    }


    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long
     */
    private static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable folder, which then adds 0.
            File[] fileList = file.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    private static String formatSize(long cachesize) {
        // Integer division drops the remainder, so 1536 bytes gives kiloByte 1 and the result
        // "1.00KB"; 3145728 bytes gives 3072 KB, then 3.0 MB, and "3.00MB".
        long kiloByte = cachesize / 1024;
        if (kiloByte < 1) {
            return cachesize + "B";
        }

        double megaByte = kiloByte / 1024.0;
        if (megaByte < 1) {
            return String.format("%.2f", (double) kiloByte) + "KB";
        }

        double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1) {
            return String.format("%.2f", megaByte) + "MB";
        }

        return String.format("%.2f", gigaByte) + "GB";
    }

    /**
     * 删除指定目录下文件及目录
     */
    private static void deleteFolder(File folder) {
        try {
            File[] files = folder.listFiles();
            // If listFiles returned null, the loop throws, the catch logs it and nothing is
            // removed.
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFolder(file);
                } else {
                    file.delete();
                }
            }
            folder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
