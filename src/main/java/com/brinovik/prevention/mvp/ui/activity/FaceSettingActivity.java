/*
 * Shows one switch that turns face login on or off. onCreate sets the switch's state from
 * SharedPrefs and attaches CheckedChangeListener. Enabling it without a registered face leads,
 * through ConfirmCallback, to handleFaceSwitch. That method opens face registration when a
 * password is stored for the user; otherwise it shows a QuickLoginDialog whose LoginDialogCallback
 * checks the password first.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import app.base.SharedPrefs;
import app.face.permission.FaceNavigator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.utils.AccountUtil;
import com.brinovik.commonsdk.view.avtivity.BaseActivity;
import com.brinovik.face.view.QuickLoginDialog;
import com.brinovik.prevention.R;

import com.lxj.xpopup.XPopup;

@Route(path = "/app/FaceSettingActivity")
public class FaceSettingActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_setting);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).init();
        setTitle(getString(R.string.face_setting_title));
        final SwitchCompat compat=findViewById(R.id.switch_face);
        boolean faceExit = (boolean)SharedPrefs.getBooleanValue("face_has_exist");
        String fastType=SharedPrefs.getStringValue("yzgc_login_fast_type");
        // The switch starts on only when a face is recorded and the fast-login type is the face
        // type; if either is missing, it starts off.
        final boolean isSelect = faceExit&&"yzgc_type_face".equals(fastType);
        compat.setChecked(isSelect);
        // The listener is attached after setChecked, so setting the initial state writes nothing
        // to SharedPrefs.
        compat.setOnCheckedChangeListener(new CheckedChangeListener(this, faceExit, compat));
    }



    final void handleFaceSwitch(final SwitchCompat switchCompat) {
        String userName = SharedPrefs.getStringValue("username");
        String password = AccountUtil.getPassword(this, userName);
        // 检查是否已保存密码
        if (password != null && !password.isEmpty()) {
            // The face type is stored before navigating, whether or not registration later
            // completes.
            SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_face");
            FaceNavigator.navigateToFaceRegister(FaceSettingActivity.this);
        } else {
            // 未保存密码，显示登录对话框
            showFaceLoginDialog(userName, switchCompat);
        }
    }

    private void showFaceLoginDialog(String userName, final SwitchCompat switchCompat) {

        QuickLoginDialog loginDialog = new QuickLoginDialog(this, "face", userName, true,
                new LoginDialogCallback( this,userName,switchCompat));

        new XPopup.Builder(this)
                                  .dismissOnTouchOutside(false)
                .asCustom(loginDialog)
                .show();
    }




}
