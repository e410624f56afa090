/*
 * Saves face bitmaps as JPEG files in named folders under the app cache directory and empties
 * those folders. saveBitmapToFile clears FACE_PREVIEW before each save, so earlier previews are
 * removed, while getFaceDir exposes FACE_TEMP for callers that clear and fill it themselves.
 */
package com.brinovik.face.utils;

import android.content.Context;
import android.graphics.Bitmap;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapUtils {
    private static final String FACE_PREVIEW = "FACE_PREVIEW";
    private static final String FACE_TEMP = "FACE_TEMP";
    private static final String TAG = "BitmapUtils";

    /**
     * 安全地将Bitmap保存到私有目录下的缓存文件
     *
     * @param context Android上下文
     * @param bitmap  要保存的Bitmap
     * @return 保存的文件，如果失败则返回null
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        // A null or recycled bitmap returns null without touching the directory.
        if (bitmap == null || bitmap.isRecycled()) {
            Log.e(TAG, "Bitmap 为空或已被回收");
            return null;
        }

        // Names have one-second resolution; the folder is cleared just before, so only this save's
        // file is expected there.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        File dir = getCacheDirectory(context, FACE_PREVIEW);

        // 清空目录
        clearCacheDirectory(dir);

        // Existence is checked again because getCacheDirectory ignores the result of mkdirs.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "无法创建缓存目录");
            return null;
        }

        File file = new File(dir, sdf.format(new Date()) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                Log.d(TAG, "图片保存成功: " + file.getAbsolutePath());
                return file;
            } else {
                Log.e(TAG, "图片压缩失败");
                file.delete();
            }
        } catch (IOException e) {
            Log.e(TAG, "保存图片时发生错误", e);
            file.delete();
        } finally {
            // The bitmap is recycled on every path past the first check, including success, so
            // callers must not draw it afterwards.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return null;
    }

    /**
     * 清空缓存目录
     *
     * @param directory 要清空的目录
     */
    public static void clearCacheDirectory(File directory) {
        // Null, missing or non-directory input returns without doing anything.
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return;
        }

        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are removed recursively; only failures on plain files are logged.
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    if (!file.delete()) {
                        Log.w(TAG, "无法删除文件: " + file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * 递归删除目录
     *
     * @param directory 要删除的目录
     * @return 是否成功删除
     */
    private static boolean deleteDirectory(File directory) {
        // Depth-first: it stops at the first child that cannot be deleted and returns false,
        // leaving the rest in place.
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!deleteDirectory(file)) {
                        return false;
                    }
                }
            }
        }
        return directory.delete();
    }

    /**
     * 获取缓存目录
     *
     * @param context    Android上下文
     * @param folderName 文件夹名称
     * @return 缓存目录File对象
     */
    private static File getCacheDirectory(Context context, String folderName) {
        File cacheDir = new File(context.getCacheDir(), folderName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Returns the FACE_TEMP cache subfolder, created if missing.
     */
    public static File getFaceDir(Context context) {

        return getCacheDirectory(context, FACE_TEMP);
    }

}
