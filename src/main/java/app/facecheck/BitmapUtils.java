/*
 * Manages face images cached under the app cache directory in two subdirectories, FACE_PREVIEW and
 * FACE_TEMP. getCacheSubdir creates each one on first use. saveBitmap writes a bitmap as a
 * timestamp-named JPEG into FACE_PREVIEW and recycles it. clearPreviewCache empties that same
 * directory but keeps the directory itself. Deletion failures are logged as warnings rather than
 * thrown.
 */
package app.facecheck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import app.base.LogHelper;
import com.brinovik.commonsdk.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * help to cache face image
 */
public abstract class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * 清空指定目录下的所有内容（目录本身保留）
     * @param dir 待清空的目录
     */
    public static void clearDirectory(File dir) {
        // Null, missing or non-directory arguments are ignored silently.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        // listFiles returns null on an I/O error, and that is treated as nothing to clear.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        // A failed deletion is only logged, so the loop goes on with the remaining entries.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            } else {
                if (!file.delete()) {
                    LogHelper.warning(TAG, "无法删除文件: " + file.getAbsolutePath());
                }
            }
        }
    }


    /**
     * 清理指定子目录下的缓存文件（安全处理）
     * @param context   上下文
     */
    public static void clearPreviewCache(Context context) {
        File dir = getCacheSubdir(context, "FACE_PREVIEW");
        clearDirectory(dir);
    }



    // 私有递归删除方法
    private static boolean deleteRecursively(File dir) {
        // Children go first because File.delete cannot remove a non-empty directory. The first
        // child that fails stops the walk and leaves this directory and any unvisited siblings in
        // place.
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        boolean deleted = dir.delete();
        if (!deleted) {
            LogHelper.warning(TAG, "无法删除目录: " + dir.getAbsolutePath());
        }
        return deleted;
    }

    private static File getCacheSubdir(Context ctx, String subDir) {
        File dir = new File(ctx.getCacheDir(), subDir);
        if (!dir.exists()) {
            // A failed mkdirs is only logged, and the caller still gets a path that may not exist.
            if (!dir.mkdirs()) {
                 LogHelper.warning(TAG, "无法创建目录: " + dir.getAbsolutePath());
                //仍然返回 dir，由调用方判断是否可用
            }
        }
        return dir;
    }

    /**
     * 获取临时文件存储目录
     * @param context 上下文
     * @return 缓存子目录 File 对象，包含以下特性：
     *         - 若创建失败，会返回有效的File对象，但调用方需注意可能无法写入。
     */
   public static File getTempDir(Context context) {
        return getCacheSubdir(context, "FACE_TEMP");
    }

    @SuppressLint("SimpleDateFormat")
    public static File saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
             LogHelper.debug(TAG, "Bitmap 为空或已被回收");
            return null;
        }

        // Locale.US keeps the digits ASCII on any device locale, and names resolve to the
        // millisecond.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        // 使用封装的目录方法
        File photoDir = getCacheSubdir(context, "FACE_PREVIEW");

        File photoFile = new File(photoDir, dateFormat.format(new Date()) + ".jpg");

        // If the stream cannot be opened, for example because the directory was not created,
        // control goes to the IOException branch.
        try (FileOutputStream fos = new FileOutputStream(photoFile)) {
            // When compress returns false, the partly written file is removed.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                  LogHelper.debug(TAG, "图片压缩失败");
                FileUtils.deleteFile(photoFile);
                return null;
            }

            LogHelper.verbose(TAG, "图片保存成功: " + photoFile.getAbsolutePath());
            return photoFile;

        } catch (IOException e) {
            LogHelper.errorWithCause(TAG, "保存图片时发生错误", e);
            FileUtils.deleteFile(photoFile);
            return null;
        } finally {
            // This runs on success and failure alike, so the caller hands over the bitmap and must
            // not use it after this call.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

}
