/*
 * Downloads a URL into the app's external cache directory on the thread that runs it, then hands
 * the file to another app for viewing and answers the web caller. Network and disk work happen
 * inside run(). Both the open-file step and the JavaScript reply are posted to the main looper, so
 * the callback fires on the UI thread. On success it returns code 200 with the path and URL; on
 * any exception it returns -1 with an error message.
 */
package com.brinovik.module_hybird.plugins;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import app.base.LogHelper;
import app.base.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import com.brinovik.module_hybird.webview.inter.CallBackFunction;

/**
 * Describe 下载文件到缓存目录并用其他应用打开预览
 */
class PreviewDownloadTask implements Runnable {
    final FragmentActivity activity;
    final CallBackFunction callback;
    final String url;
    final WebPlugins webPlugins;

    PreviewDownloadTask(WebPlugins webPlugins, String url, FragmentActivity fragmentActivity, CallBackFunction jsCallback) {
        this.webPlugins = webPlugins;
        this.url = url;
        this.activity = fragmentActivity;
        this.callback = jsCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        RandomAccessFile randomAccessFile = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            // The saved token is sent as a bearer credential only to URLs that isOwnServer
            // accepts.
            if (WebPlugins.isOwnServer(this.url)) {
                connection.setRequestProperty("Authorization", "bearer " + SharedPrefs.getStringValue("token"));
            }
            File externalCacheDir = this.activity.getExternalCacheDir();
            if (!externalCacheDir.exists()) {
                externalCacheDir.mkdirs();
            }
            String url = this.url;
            final File file = new File(externalCacheDir, url.substring(url.lastIndexOf("/") + 1));
            randomAccessFile = new RandomAccessFile(file, "rwd");
            // Truncating to zero clears any earlier download with the same name, since "rwd" mode
            // opens an existing file without emptying it.
            randomAccessFile.setLength(0);
            InputStream inputStream = connection.getInputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                randomAccessFile.write(buffer, 0, read);
            }
            // The file is closed and the reference nulled before posting, so it is fully written
            // before another app opens it and finally does not close it again.
            randomAccessFile.close();
            randomAccessFile = null;
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // A failure to open the file is only logged; the page still receives the 200
                    // result below.
                    WebPlugins.openFileWithOtherApp(this.activity, file);
                } catch (Exception e) {
                    LogHelper.errorWithCause("Preview", "openFile error: " +
                            e.getMessage(), e);
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("path", file.getAbsolutePath());
                    result.put("url", this.url);
                } catch (Exception e) {
                    // ignore
                }
                this.webPlugins.sendWebRes(this.callback, 200, result);
            });
        } catch (Exception e) {
            LogHelper.errorWithCause("Preview", "error: " + e.getMessage(), e);
            String message = e.getMessage();
            // The message is captured in a local for the lambda, and a null message falls back to
            // the default failure text.
            new Handler(Looper.getMainLooper()).post(() -> this.webPlugins.sendWebMsg(this.callback, -1, message == null ? "下载失败" : message));
        } finally {
            // Runs on both paths, releasing the connection and closing the file if the copy
            // stopped early.
            if (connection != null) {
                connection.disconnect();
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
