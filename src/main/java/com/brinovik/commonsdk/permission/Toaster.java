/*
 * Shows short-duration toasts from a string or a string resource, the resource form resolving its
 * text through the context first.
 */
package com.brinovik.commonsdk.permission;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.show();
    }
}
