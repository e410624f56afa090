/*
 * On confirm of the face-setup prompt, passes the listener's switch to handleFaceSwitch, which
 * either registers a face or first asks for the password.
 */
package com.brinovik.prevention.mvp.ui.activity;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class ConfirmCallback implements OnConfirmListener {
    final CheckedChangeListener listener;

    ConfirmCallback(CheckedChangeListener checkedChangeListener) {
        this.listener=checkedChangeListener;
    }

    @Override
    public void onConfirm() {
        listener.settingActivity.handleFaceSwitch(listener.compat);
    }
}
