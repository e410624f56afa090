package com.brinovik.prevention.mvp.ui.activity;

import app.base.SharedPrefs;

/**
 * Cancelling the prompt turns face quick login off again.
 */
class CancelCallback implements z3.a_2 {
    final CheckedChangeListener listener;

    CancelCallback(CheckedChangeListener checkedChangeListener) {
        this.listener=checkedChangeListener;
    }

    @Override
    public void onCancel() {
        SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_other");
        // Unchecking fires CheckedChangeListener with false, which writes the same "other" type
        // again.
        listener.compat.setChecked(false);
    }
}
