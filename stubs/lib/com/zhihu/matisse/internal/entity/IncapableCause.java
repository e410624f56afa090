// Stand-in for Matisse (com.zhihu.matisse.internal.entity.IncapableCause): why a filter refuses an item.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

public class IncapableCause {

    private final String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    /**
     * Tells the user why the item was not taken.
     */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null || context == null || cause.mMessage == null) {
            return;
        }
        Toast.makeText(context, cause.mMessage, Toast.LENGTH_SHORT).show();
    }
}
