package app.update;

import java.io.File;
import java.util.Map;

/**
 * 下载客户端接口
 */
public interface DownloadClient {
    /**
     * 下载回调接口
     */
    interface DownloadCallback {
        /**
         * 下载进度回调
         *
         * @param progress     下载进度
         * @param totalSize    文件总大小
         */
        void onProgress(float progress, long totalSize);

        /**
         * 下载开始回调
         */
        void onStart();

        /**
         * 下载成功回调
         *
         * @param file 下载完成的文件
         */
        void onDownloaded(File file);

        /**
         * 下载错误回调
         *
         * @param throwable 异常信息
         */
        void onError(Throwable throwable);
    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param dirPath   保存目录
     * @param fileName 文件名称
     * @param callback 下载回调
     */
    void downloadFile(String url, String dirPath, String fileName, DownloadCallback callback);

    /**
     * 发起GET请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 请求回调
     */
    void getRequest(String url, Map params, RequestCallback callback);

    /**
     * 发起POST请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 请求回调
     */
    void postRequest(String url, Map params, RequestCallback callback);

    /**
     * 取消指定标签的请求
     *
     * @param tag 请求标签
     */
    void cancelRequest(String tag);

    /**
     * 请求结果回调接口
     */
    interface RequestCallback {
        /**
         * 请求成功回调
         *
         * @param response 响应内容
         */
        void onSuccess(String response);

        /**
         * 请求错误回调
         *
         * @param throwable 异常信息
         */
        void onError(Throwable throwable);
    }
}
