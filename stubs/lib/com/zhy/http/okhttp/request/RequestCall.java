// Stand-in for okhttputils (com.zhy.http.okhttp): a built request; execute runs it and reports on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Sends the request. A response outside 200-299 and a failing parse are errors; the callback
     * gets the parsed body or the error on the main thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        // The id given to every callback is fixed at 0 in this stub, while okhttputils passes the
        // id set on the request builder.
        final int id = 0;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(mainHandler, callback, call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(mainHandler, callback, call, new IOException("Canceled!"), id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(mainHandler, callback, call,
                                new IOException("request failed, response code is: " + response.code()), id);
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    // Only parseNetworkResponse, onResponse and onError are called here, while
                    // okhttputils also calls onBefore and onAfter around them.
                    Object result = callback.parseNetworkResponse(response, id);
                    mainHandler.post(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    sendFail(mainHandler, callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendFail(Handler mainHandler, Callback<?> callback, Call call, Exception e, int id) {
        if (callback != null) {
            mainHandler.post(() -> callback.onError(call, e, id));
        }
    }
}
