/*
 * Implements DownloadClient for the update flow. downloadFile streams a URL to a file with its own
 * OkHttpClient, reporting start, throttled progress, completion or error to a DownloadCallback.
 * getRequest and postRequest send string requests through OkHttpUtils and pass the body or error
 * to a RequestCallback. Download calls are kept in activeCalls by URL so cancelRequest can stop
 * them; entries are removed when a call fails, finishes or is cancelled.
 */
package app.update;

import com.xuexiang.xupdate.entity.UpdateEntity;

import app.base.LogHelper;

import com.zhy.http.okhttp.OkHttpUtils;

import com.zhy.http.okhttp.request.RequestCall;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateDownloader implements DownloadClient {
    /**
     * Keyed by URL, so a second download of the same URL replaces the first entry and
     * cancelRequest then reaches only the newer call.
     */
    private final ConcurrentHashMap<String, Call> activeCalls = new ConcurrentHashMap<>();
    /**
     * One field for all downloads: each createHttpClient call overwrites it, and onResponse reads
     * it for the elapsed-time log.
     */
    private long requestStartTime = 0;
    /**
     * Read only as a size fallback when the response gives no content length.
     */
    private UpdateEntity updateEntity;
    private boolean useJsonBody;

    public UpdateDownloader() {
        this(false);
    }

    public UpdateDownloader(boolean useJsonBody) {
        this.useJsonBody = useJsonBody;
    }

    /**
     * 安全关闭字节流
     * @param stream 需要关闭的字节流
     */
    private void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                // Close failures are printed and swallowed, so the finally block goes on to close
                // the second stream and clear the map entry.
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建OkHttpClient，并记录请求开始时间
     */
    private OkHttpClient createHttpClient() {
        // Each download builds a separate client with its own pool, which keeps up to 5 idle
        // connections for 1 minute.
        this.requestStartTime = System.currentTimeMillis();

        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)            // 连接超时
                .readTimeout(30, TimeUnit.SECONDS)               // 读取超时
                .writeTimeout(30, TimeUnit.SECONDS)              // 写入超时
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES))  // 连接池
                .build();
    }

    /**
     * Copies into a TreeMap, so params come out sorted by key, with each value turned into a
     * string; a null map, key or value throws NullPointerException.
     */
    private Map toStringMap(Map map) {
        Map<String, String> params = new TreeMap<String, String>();

        for (Object o : map.entrySet()) {
            Map.Entry<String, Object> entry =
                    (Map.Entry<String, Object>) o;
            params.put(entry.getKey(), entry.getValue().toString());
        }
        return params;
    }

    @Override
    public void downloadFile(String url, String path, String name, final DownloadCallback callback) {
        LogHelper.info("XUpdate","download 开始执行");

        // A malformed URL makes url throw IllegalArgumentException before onStart runs or any map
        // entry is made.
        Request request = new Request.Builder().url(url).build();
        Call call = createHttpClient().newCall(request);

        // 存储请求引用，以便于取消
        activeCalls.put(url, call);

        // onStart runs on the caller's thread; the callbacks below run on OkHttp's dispatcher
        // thread.
        callback.onStart();

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.errorWithCause("XUpdate","download onFailure",e);
                callback.onError(e);
                activeCalls.remove(url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Time is counted from createHttpClient up to the response headers, not to the end
                // of the file.
                LogHelper.info("XUpdate","download onResponse回调，请求总耗时：" + (System.currentTimeMillis() - requestStartTime) + " ms");

                // 检查响应是否成功
                if (!response.isSuccessful()) {
                    // Closing the response frees its connection before the error is reported.
                    response.close();
                    activeCalls.remove(url);
                    callback.onError(new IOException("Failed to download file"));
                    return;
                }

                ResponseBody body = response.body();
                if (body == null) {
                    callback.onError(new IOException("Response body is null"));
                    return;
                }

                InputStream inputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    // 创建目标目录和文件
                    File targetPath = new File(path);
                    if (!targetPath.exists()) {
                        // The mkdirs result is not checked; if the directory is still missing,
                        // FileOutputStream throws and the catch below reports it.
                        targetPath.mkdirs();
                    }
                    File targetFile = new File(targetPath, name);

                    // contentLength is -1 when unknown; then getSize is taken as KB, e.g. 2048
                    // gives 2,097,152 bytes. With no updateEntity or a zero size, progress stays
                    // -1.
                    long totalLength = body.contentLength();
                    if (totalLength <= 0 && updateEntity != null) {
                        LogHelper.info("XUpdate","文件头没有长度");
                        totalLength = updateEntity.getSize() * 1024L;
                    }

                    // 使用缓冲流
                    final int BUFFER_SIZE = 8 * 1024; // 8KB 缓冲区
                    inputStream = new BufferedInputStream(body.byteStream());

                    // 创建输出流
                    FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                    byte[] buffer = new byte[BUFFER_SIZE];
                    int bytesRead;
                    long totalBytesRead = 0;

                    // 限制进度更新频率
                    long lastProgressUpdateTime = 0;
                    final long PROGRESS_UPDATE_INTERVAL = 200; // 最多每200毫秒更新一次进度

                    LogHelper.info("XUpdate","download 开始写文件");
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        // 写入数据
                        bufferedOutputStream.write(buffer, 0, bytesRead);
                        // Progress is a fraction, e.g. 524,288 of 2,097,152 bytes gives 0.25; with
                        // no known total it is -1 and logs as -100.00%.
                        totalBytesRead += bytesRead;

                        // 计算下载进度
                        float progress =
                                totalLength > 0 ? (float) totalBytesRead / totalLength : -1;

                        // 超过间隔或下载完成时更新进度
                        long currentTime = System.currentTimeMillis();
                        // Since the last update time starts at 0, the first chunk always reports;
                        // the equality forces a report at the exact known total even within 200
                        // ms.
                        if (currentTime - lastProgressUpdateTime > PROGRESS_UPDATE_INTERVAL ||
                                totalBytesRead == totalLength) {
                            LogHelper.info("XUpdate",String.format("当前进度: %.2f%%", progress * 100));
                            callback.onProgress(progress, totalLength);
                            lastProgressUpdateTime = currentTime;
                        }
                    }

                    // 下载完成回调
                    bufferedOutputStream.flush();
                    // Called after end of stream and the flush; the streams close later, in
                    // finally.
                    callback.onDownloaded(targetFile);

                } catch (Exception e) {
                    LogHelper.errorWithCause("XUpdate","下载过程中发生异常",e);
                    // Any failure, including an IOException when the call is cancelled mid-stream,
                    // lands here; the partial file is left on disk.
                    callback.onError(e);
                } finally {
                    // 确保流关闭
                    closeQuietly(inputStream);
                    // Both streams close before the map entry is removed, so a later cancelRequest
                    // for this URL finds nothing.
                    closeQuietly(bufferedOutputStream);

                    // 从活动请求中移除
                    activeCalls.remove(url);
                }
            }
        });
    }

    @Override
    public void getRequest(String url, Map params, final RequestCallback callback) {
        // Runs through OkHttpUtils rather than createHttpClient, so it is neither timed nor stored
        // in activeCalls.
        OkHttpUtils.get().url(url).params(toStringMap(params)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void postRequest(String url, Map params, final RequestCallback callback) {
        RequestCall requestBuilder;
        // With useJsonBody the params go out as a JSON string body, otherwise as form params.
        // getRequest ignores this flag.
        if (this.useJsonBody) {
            // fastjson keeps each value's own type, e.g. {"n":1} sends "n":1, whereas the form
            // branch sends the string "1".
            requestBuilder = OkHttpUtils.postString().url(url).content(com.alibaba.fastjson.JSON.toJSONString(params)).mediaType(MediaType.parse("application/json; charset=utf-8")).build();
        } else {
            requestBuilder = OkHttpUtils.post().url(url).params(toStringMap(params)).build();
        }

        requestBuilder.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void cancelRequest(String url) {
        // 取消指定URL的请求
        Call call = activeCalls.get(url);
        // Cancelling an enqueued OkHttp call makes it fail, so the download callback's onError
        // fires. cancelTag then also stops OkHttpUtils requests tagged with this URL.
        if (call != null) {
            call.cancel();
            activeCalls.remove(url);
        }

        // 取消标记为当前URL的所有请求
        OkHttpUtils.getInstance().cancelTag(url);
    }
}
