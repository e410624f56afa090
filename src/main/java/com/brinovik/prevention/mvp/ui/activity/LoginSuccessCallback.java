/*
 * After PublicHandler accepts the password, saves it for the username given to the dialog so that
 * later handleFaceSwitch calls find it. It then stores the face fast-login type and opens face
 * registration.
 */
package com.brinovik.prevention.mvp.ui.activity;

import app.base.SharedPrefs;
import app.face.permission.FaceNavigator;
import app.presenter.factory.PublicHandler;

import com.brinovik.commonsdk.utils.AccountUtil;

class LoginSuccessCallback implements PublicHandler.OnSuccessCallback {
    final LoginDialogCallback dialog;
    final String password;

    LoginSuccessCallback(LoginDialogCallback loginDialogCallback, String passwordValue) {
        this.dialog=loginDialogCallback;
        this.password=passwordValue;
    }

    @Override
    public void onSuccess() {
        AccountUtil.saveAccount(dialog.settingActivity, dialog.userName, password);
        SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_face");
        FaceNavigator.navigateToFaceRegister(dialog.settingActivity);
    }
}
