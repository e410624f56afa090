/*
 * Checks whether a server answers by sending an HTTP HEAD request off the main thread, with a
 * loading popup shown meanwhile that cannot be dismissed by touching outside it. The Single emits
 * true only for status 200, and false for any other status or an IOException.
 */
package com.brinovik.prevention.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectService {
    private static final int TIMEOUT = 2000;

    public static Single<Boolean> testServerConnection(FragmentActivity requireActivity, String serverUrl) {
        // 创建 LoadingPopupView
        LoadingPopupView loadingPopupView = new XPopup.Builder(requireActivity)
                .dismissOnTouchOutside(false)
                .asLoading();

        // 检查当前线程是否是主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The popup is shown as soon as this method runs, before anyone subscribes. Only
            // doFinally dismisses it, so the returned Single must be subscribed for the popup to
            // close.
            loadingPopupView.show();
        } else {
            // 如果不是主线程，使用 Handler 在主线程中显示
            new Handler(Looper.getMainLooper()).post(loadingPopupView::show);
        }
        // 创建 Single，在 I/O 线程中执行网络请求
        return Single.fromCallable(() -> {
                    try {
                        URL url = new URL(serverUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(TIMEOUT); // 设置连接超时
                        connection.setReadTimeout(TIMEOUT); // 设置读取超时
                        // HEAD asks for headers only, so the check does not download a response
                        // body.
                        connection.setRequestMethod("HEAD"); // 设置请求方法为 HEAD

                        // 获取响应码
                        int responseCode = connection.getResponseCode();
                        // Any other code counts as unreachable, including redirects such as 301
                        // and other success codes such as 204.
                        return responseCode == HttpURLConnection.HTTP_OK; // 返回连接状态

                    } catch (IOException e) {
                        // A malformed URL throws MalformedURLException, which is an IOException,
                        // so it also yields false instead of an error.
                        e.printStackTrace();
                        return false; // 连接有错误
                    }
                })
                .subscribeOn(Schedulers.io()) // 在 I/O 线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程处理结果
                .doFinally(() -> {
                    // 使用 doFinally 确保在订阅结束后关闭 loading
                    if (loadingPopupView.isShow()) {
                        loadingPopupView.dismiss(); // 关闭 loading
                    }
                });
    }
}
