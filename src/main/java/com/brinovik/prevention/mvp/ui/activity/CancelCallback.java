/*
 * Runs when the face-setup prompt is cancelled: stores the non-face fast-login type, then unchecks
 * the switch, which calls CheckedChangeListener again with false.
 */
package com.brinovik.prevention.mvp.ui.activity;

import app.base.SharedPrefs;
import com.lxj.xpopup.interfaces.OnCancelListener;

class CancelCallback implements OnCancelListener {
    final CheckedChangeListener listener;

    CancelCallback(CheckedChangeListener checkedChangeListener) {
        this.listener=checkedChangeListener;
    }

    @Override
    public void onCancel() {
        SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_other");
        listener.compat.setChecked(false);
    }
}
