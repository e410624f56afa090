// Stand-in for RxErrorHandler (me.jessyan.rxerrorhandler): receives every error of the app's Rx requests.
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

public interface ResponseErrorListener {

    void handleResponseError(Context context, Throwable t);
}
