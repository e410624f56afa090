package com.brinovik.prevention.mvp.ui.activity;

/**
 * Confirm on the "set up face" prompt runs the same flow as a saved-password switch-on.
 */
class ConfirmCallback implements z3.c {
    final CheckedChangeListener listener;

    ConfirmCallback(CheckedChangeListener checkedChangeListener) {
        this.listener=checkedChangeListener;
    }

    @Override
    public void a() {
        listener.settingActivity.handleFaceSwitch(listener.compat);
    }
}
