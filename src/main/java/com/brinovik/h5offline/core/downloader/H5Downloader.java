/*
 * Downloads a module's zip package synchronously through Retrofit into a uniquely named cache
 * file, then checks its first four bytes against the zip signature before returning it. download
 * drives the flow: it builds the temp file, calls downloadFile to stream the response body to
 * disk, runs isZipFile, and wraps the outcome in a DownloadResult, calling FileUtils.deleteFile on
 * each failure path. currentDownloadCall is shared with cancel, which another thread can call to
 * abort the in-flight request; download clears it when it finishes.
 */
package com.brinovik.h5offline.core.downloader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.brinovik.h5offline.core.checker.FileIntegrityChecker;
import com.brinovik.h5offline.net.RetrofitClient;
import com.brinovik.h5offline.utils.FileUtils;
import com.brinovik.h5offline.utils.TokenSub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import app.base.LogHelper;

/**
 * H5 下载器（Retrofit 同步方式）
 * <p>
 * 职责：下载模块zip包、校验zip魔数
 */
public class H5Downloader {

    private static final String TAG = "H5Downloader";

    /**
     * 8 KiB chunk size used when copying the response stream to disk.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    /** Zip文件魔数：PK\x03\x04 */
    private static final byte[] ZIP_MAGIC = {0x50, 0x4B, 0x03, 0x04};

    private final Context context;
    private final FileIntegrityChecker integrityChecker;
    /**
     * Volatile so that a cancel() on another thread sees the call set by the downloading thread;
     * null whenever no download is running.
     */
    private volatile Call<ResponseBody> currentDownloadCall;

    public H5Downloader(@NonNull Context context) {
        // Keeps the application context rather than the caller's, so the downloader holds no
        // Activity; it is used only to reach the cache directory.
        this.context = context.getApplicationContext();
        this.integrityChecker = new FileIntegrityChecker();
    }

    /**
     * 下载模块zip包（同步方式）
     *
     * @param moduleName 模块名称
     * @return 下载结果
     */
    @WorkerThread
    @NonNull
    public DownloadResult download(@NonNull String moduleName) {
        LogHelper.info(TAG, "开始下载模块: " + moduleName);

        File zipFile = null;
        try {
            // 创建临时文件
            zipFile = new File(context.getCacheDir(), "download_" + moduleName + "_" + System.currentTimeMillis() + ".zip");

            // 执行下载
            boolean downloadSuccess = downloadFile(moduleName, zipFile);

            if (downloadSuccess) {
                // 校验zip魔数
                if (!isZipFile(zipFile)) {
                    LogHelper.warning(TAG, "下载内容不是有效的zip包: " + moduleName);
                    FileUtils.deleteFile(zipFile);
                    return DownloadResult.error("下载内容不是有效的zip包");
                }
                return DownloadResult.success(zipFile);
            } else {
                FileUtils.deleteFile(zipFile);
                return DownloadResult.error("下载失败");
            }
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "下载异常: " + moduleName, e);
            FileUtils.deleteFile(zipFile);
            return DownloadResult.error(e.getMessage());
        } finally {
            // Clearing the call in finally makes a later cancel() do nothing instead of touching a
            // finished call.
            currentDownloadCall = null;
        }
    }

    /**
     * 取消当前下载
     */
    public void cancel() {
        // Reads the volatile field once into a local, so the null check and cancel() act on the
        // same call even if download clears the field in between.
        Call<ResponseBody> call = currentDownloadCall;
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    private boolean downloadFile(@NonNull String moduleName, @NonNull File targetFile) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            Call<ResponseBody> call = RetrofitClient.getApiService().downloadModuleZip(TokenSub.token(), moduleName);
            // The call is published before the blocking execute() so that cancel() can abort it
            // while it waits.
            currentDownloadCall = call;
            Response<ResponseBody> response = call.execute();

            // A call cancelled during execute() counts as failed even if a response came back.
            if (call.isCanceled()) {
                return false;
            }

            // A non-2xx status is reported only as a generic failure; the status code is not
            // passed on.
            if (!response.isSuccessful()) {
                return false;
            }

            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            // Copies until read returns -1; an exception while copying returns false, and download
            // then deletes the partial file.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            return true;
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "下载错误", e);
            return false;
        } finally {
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(outputStream);
        }
    }

    /**
     * 校验文件是否为有效的zip包
     * <p>
     * 读取前4字节，检查是否等于 PK\x03\x04（ZIP_MAGIC）
     */
    private boolean isZipFile(File file) {
        // A file shorter than the 4-byte signature cannot be a zip; for example, an empty body
        // written as 0 bytes fails here.
        if (file == null || !file.exists() || file.length() < ZIP_MAGIC.length) {
            return false;
        }
        try (InputStream fis = new FileInputStream(file)) {
            byte[] fileHeader = new byte[ZIP_MAGIC.length];
            int bytesRead = 0;
            // read may return fewer bytes than requested, so this loops until the 4-byte header is
            // full or the stream ends.
            while (bytesRead < fileHeader.length) {
                int read = fis.read(fileHeader, bytesRead, fileHeader.length - bytesRead);
                if (read == -1) {
                    break;
                }
                bytesRead += read;
            }
            if (bytesRead < fileHeader.length) {
                return false;
            }
            // 比较前4字节
            for (int i = 0; i < ZIP_MAGIC.length; i++) {
                // Any mismatching byte rejects the file; for example, an HTML error page starting
                // with '<' (0x3C) fails at index 0.
                if (fileHeader[i] != ZIP_MAGIC[i]) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "校验zip魔数失败", e);
            return false;
        }
    }

    /**
     * 下载结果
     */
    public static class DownloadResult {
        private final boolean success;
        private final File file;
        private final String error;

        /**
         * Results are built only through success (file set, error null) or error (file null); the
         * error text can be null when the caught exception had no message.
         */
        private DownloadResult(boolean success, File file, String error) {
            this.success = success;
            this.file = file;
            this.error = error;
        }

        public static DownloadResult success(File file) {
            return new DownloadResult(true, file, null);
        }

        public static DownloadResult error(String error) {
            return new DownloadResult(false, null, error);
        }

        public boolean isSuccess() {
            return success;
        }

        public File getFile() {
            return file;
        }

        public String getError() {
            return error;
        }
    }
}
