/*
 * Handles the QuickLoginDialog opened by FaceSettingActivity. Cancel turns the switch back off;
 * confirm checks the typed password through PublicHandler, and LoginSuccessCallback runs on
 * success.
 */
package com.brinovik.prevention.mvp.ui.activity;

import androidx.appcompat.widget.SwitchCompat;

import app.presenter.factory.PublicHandler;

import com.brinovik.face.view.QuickLoginDialog;

class LoginDialogCallback implements QuickLoginDialog.Callback {
    final FaceSettingActivity settingActivity;
    final String userName;
    final SwitchCompat compat;

    LoginDialogCallback(FaceSettingActivity activity, String userNameValue, SwitchCompat switchCompat) {
        this.settingActivity=activity;
        this.userName=userNameValue;
        this.compat=switchCompat;
    }

    @Override
    public void onCancel() {
        compat.setChecked(false);
    }

    @Override
    public void onConfirm(String userName, String password) {
        // The account the dialog passes is unused; the userName fixed at construction is the one
        // that gets saved.
        PublicHandler.checkPassword(settingActivity,password, new LoginSuccessCallback(this,password));
    }
}
