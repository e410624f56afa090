/*
 * Runs queued download jobs on the JobIntentService worker thread. start() stores the listeners in
 * a static map keyed by URL and then enqueues the intent; onHandleWork() takes each URL's listener
 * out of that map, streams the response into <root>/download and reports through that listener.
 */
package com.brinovik.prevention.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.brinovik.commonsdk.utils.FileUtils;

import app.base.LogHelper;
import app.x5.download.X5DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads every URL of the "urls_downloads" extra into <root>/download and reports each result
 * to the listener registered under that URL: onSuccess with the local path, onFailure with the URL.
 */
public class DownloadService extends JobIntentService {
    private static final String TAG = "DownloadService";
    /**
     * JobIntentService requires the same job ID for all work enqueued to one service class.
     */
    private static final int JOB_ID = 1192740;

    /**
     * Shared between callers of start() on any thread and the worker thread, hence a concurrent
     * map; a later listener for the same URL replaces an earlier one.
     */
    private static final Map<String, X5DownloadListener> callbacks = new ConcurrentHashMap<>();

    public static void start(Context context, Intent intent, Map<String, X5DownloadListener> listeners) {
        // The listeners go in before the job is queued, so they are present when the worker looks
        // them up.
        callbacks.putAll(listeners);
        enqueueWork(context, DownloadService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ArrayList<String> urls = intent.getStringArrayListExtra("urls_downloads");
        if (urls == null) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        File dir = new File(FileUtils.getRootPath(this), "download");
        dir.mkdirs();
        for (String url : urls) {
            // Removed before downloading, so each listener fires at most once; a URL listed twice
            // reports only on its first pass unless a listener was registered again.
            X5DownloadListener listener = callbacks.remove(url);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                File file = new File(dir, Uri.parse(url).getLastPathSegment());
                // Canonical paths must show the file directly inside the download folder; a
                // segment such as .. resolves outside it and is reported as a failure.
                if (!dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                    throw new Exception("Invalid file name: " + file.getName());
                }
                if (!response.isSuccessful() || response.body() == null) {
                    throw new Exception("HTTP " + response.code());
                }
                // Copies in 8 KB chunks; an existing file with the same name is overwritten.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                LogHelper.info(TAG, "下载完成：" + file.getAbsolutePath());
                if (listener != null) {
                    listener.onSuccess(file.getAbsolutePath());
                }
            } catch (Exception e) {
                LogHelper.errorWithCause(TAG, "下载失败：" + url, e);
                if (listener != null) {
                    listener.onFailure(url);
                }
            }
        }
    }
}
