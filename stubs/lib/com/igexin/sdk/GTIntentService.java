// Stand-in for the Getui push SDK (com.igexin.sdk): service receiving the SDK's callbacks (here only the client id).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    static final String EXTRA_ACTION = "action";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final int ACTION_CLIENT_ID = 10002;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands what the push service sent to the matching callback, then stops.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the client id is handed on, so the other callbacks are never called here, unlike
        // Getui, which calls them for messages, commands and online state.
        if (intent != null && intent.getIntExtra(EXTRA_ACTION, 0) == ACTION_CLIENT_ID) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
