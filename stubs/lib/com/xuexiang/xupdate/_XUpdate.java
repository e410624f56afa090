// Stand-in for XUpdate (com.xuexiang.xupdate._XUpdate): reports update failures.
package com.xuexiang.xupdate;

import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;

public final class _XUpdate {

    private _XUpdate() {
    }

    /**
     * Nothing sets a failure listener, so the error goes to the log as XUpdate's default does.
     */
    public static void onUpdateError(int errorCode, String message) {
        Log.e("XUpdate", new UpdateError(errorCode, message).toString());
    }
}
