/*
 * Shrinks an image file with the Luban library into the app cache directory and retries while the
 * output is larger than a byte limit. compressImage checks the input and starts compressWithRetry
 * at a quality of 80; each Luban result that is still too large triggers another call with the
 * quality lowered by 10, down to 10. Each request ends in one onSuccess or onFailure on the
 * CompressCallback, reached from Luban's listener.
 */
package com.brinovik.commonsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片压缩工具类
 */
public abstract class ImageCompressor {
    /**
     * 图片压缩回调接口
     */
    public interface CompressCallback {
        /**
         * 压缩成功时回调，返回压缩后的图片文件。
         *
         * @param compressedFile 压缩后的图片文件
         */
        void onSuccess(File compressedFile);

        /**
         * 压缩失败时回调
         *
         * @param e 压缩过程中出现的异常
         */
        void onFailure(Throwable e);
    }

    /**
     * 压缩图片。初始质量值为 80，最小质量值为 10
     * <p>
     * 内部通过 {@link #compressWithRetry} 进行多轮压缩，
     * 压缩结果大于 expectedSize 时质量值每轮降低 10 后重试，直到压缩文件大小小于等于 expectedSize 或达到最小质量值为止。
     *
     * @param context      上下文
     * @param file         需要压缩的原始图片文件
     * @param expectedSize 期望压缩后的图片大小（字节）
     * @param callback     压缩结果回调
     */
    public static void compressImage(Context context, File file, int expectedSize, CompressCallback callback) {
        // A missing file is reported at once through onFailure and never reaches Luban.
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("Invalid file path."));
            }
            return;
        }

        // Starting at 80 and stepping by 10 down to 10 allows at most eight Luban runs: 80, 70,
        // 60, 50, 40, 30, 20 and 10.
        float quality = 80f;
        float minQuality = 10f;
        compressWithRetry(context, file, quality, expectedSize, minQuality, callback);
    }

    /**
     * 压缩图片，支持自定义最小质量值。
     * <p>
     * 压缩后数据大小大于期望值时，质量值降低 10，递归调用本方法重试压缩。
     * 达到最小质量值后仍无法压缩到期望值，返回失败。
     *
     * @param context      上下文
     * @param file         需要压缩的原始图片文件
     * @param quality      当前质量值
     * @param expectedSize 期望压缩后的图片大小(字节)
     * @param minQuality   最小质量值
     * @param callback     压缩结果回调
     */
    private static void compressWithRetry(Context context, File file, float quality, int expectedSize,
                                          float minQuality, CompressCallback callback) {
        // Returns without any callback, so only compressImage's own check reports a null file.
        if (file == null) return;

        // Luban leaves files below 500 KB, GIF files and empty paths (through the filter)
        // uncompressed and hands them back as they are; other output goes to the cache directory
        // under a name like compressed_<millis>.jpg.
        Luban.with(context.getApplicationContext())
                .load(file)
                .ignoreBy(500)
                .setTargetDir(context.getCacheDir().getAbsolutePath())
                .filter(path ->
                        !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setFocusAlpha(false)
                .setRenameListener(name -> "compressed_" + System.currentTimeMillis() + ".jpg")
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressedFile) {
                        // Compared in bytes: with expectedSize 200000, a 250000-byte result
                        // retries at the next quality, while a 180000-byte one is returned.
                        if (compressedFile.length() <= expectedSize) {
                            if (callback != null) {
                                callback.onSuccess(compressedFile); // 返回最终成功的压缩文件
                            }
                        } else if (quality > minQuality) {
                            // 每次质量值降低 10
                            float nextQuality = Math.max(quality - 10f, minQuality);
                            // Math.max clamps the step so quality never drops below minQuality;
                            // each retry compresses the original file, not the previous output.
                            ImageCompressor.compressWithRetry(context, file, nextQuality, expectedSize, minQuality, callback);
                        } else {
                            if (callback != null) {
                                // Reached when the result is still too large and quality already
                                // equals minQuality.
                                callback.onFailure(new Exception("Failed to compress image within the size limit even at minimum quality."));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // A Luban error ends the chain with no further retries.
                            callback.onFailure(e);
                        }
                    }
                })
                .launch();
    }
}
