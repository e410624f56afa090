/*
 * Shows a confirm popup inside its own small activity, so a message can be displayed from any
 * Context. startDialog puts the message and the cancel flag into intent extras and stores the
 * click listener in a static field, because a listener cannot be carried in an Intent. onCreate
 * reads the extras, saves the current static listener in shownListener, and builds the popup.
 * Confirming calls the listener and then finishes; cancelling only finishes. Transition animations
 * are turned off both when the activity opens and when it closes.
 */
package com.brinovik.commonsdk.view.avtivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinovik.commonsdk.R;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogActivity extends BaseActivity {

    /**
     * This static field is shared by all instances, so the most recent startDialog call sets it.
     */
    private static View.OnClickListener clickListener;
    /**
     * Keeps the listener this instance started with, so onDestroy can tell whether the static
     * field still holds it.
     */
    private View.OnClickListener shownListener;

    public static void show(Context context, String msg
            , View.OnClickListener clickListener
    ) {
        // Shows only the confirm button.
        startDialog(context, msg, false, clickListener);
    }

    public static void startDialog(Context context, String msg,
                                   boolean showCancel,
                                   View.OnClickListener clickListener) {

        Intent intent = new Intent(context, DialogActivity.class);

        intent.putExtra("dialog_msg", msg);

        intent.putExtra("dialog_showCancel", showCancel);

        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The listener is stored before startActivity so that onCreate can read it.
        DialogActivity.clickListener = clickListener;

        context.startActivity(intent);

        // 让小Activity不带过渡动画
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // 关闭退出时的过渡动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        String msg = getIntent().getStringExtra("dialog_msg");
        boolean showCancel = getIntent().getBooleanExtra("dialog_showCancel", false);
        // Saves the listener that was current when the dialog was created.
        shownListener = clickListener;

        // The popup ignores back presses and outside touches, so it closes only through its
        // buttons. When showCancel is false, the cancel text is null and the last argument hides
        // the cancel button.
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(getString(R.string.tips),
                        msg,
                        showCancel ? getString(R.string.cancle) : null,
                        getString(R.string.sure),
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The listener receives a null View. The activity finishes
                                // with or without a listener.
                                if (null != clickListener) {
                                    clickListener.onClick(null);
                                }
                                DialogActivity.this.finish();
                            }
                        },
                        new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // Cancelling finishes the activity without calling the listener.
                                DialogActivity.this.finish();
                            }
                        },
                        !showCancel)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static listener so it no longer references the caller's objects after the
        // dialog closes; a recreated dialog, or a newer one, keeps its listener.
        if (!isChangingConfigurations() && DialogActivity.clickListener == shownListener) {
            DialogActivity.clickListener = null;
        }
    }
}
