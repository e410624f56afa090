/*
 * Reacts to the face-login switch in FaceSettingActivity by writing the fast-login type to
 * SharedPrefs. Turning it on with a face already registered (faceExist, read once when the
 * activity was created) stores the face type directly. Otherwise it opens a confirm prompt, and
 * the prompt's ConfirmCallback and CancelCallback reach back into this object's activity and
 * switch. Turning the switch off stores the other type.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.base.SharedPrefs;

import com.brinovik.prevention.R;

import com.lxj.xpopup.XPopup;

class CheckedChangeListener implements
        CompoundButton.OnCheckedChangeListener {
    final FaceSettingActivity settingActivity;
    final boolean faceExist;
    final SwitchCompat compat;

    CheckedChangeListener(FaceSettingActivity activity, final boolean faceExists, final SwitchCompat switchCompat) {
        this.settingActivity=activity;
        this.faceExist=faceExists;
        this.compat=switchCompat;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            if(!faceExist){
                // The prompt ignores back presses and outside touches, so it ends only through
                // confirm or cancel; cancel unchecks the switch and re-enters this method with
                // false.
                new XPopup.Builder(settingActivity)
                        .isDestroyOnDismiss(true)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(settingActivity.getString(R.string.tips_setting_face_title),
                                settingActivity.getString(R.string.tips_setting_face_message)
                                , settingActivity.getString(R.string.cancel), settingActivity.getString(R.string.confirm), new ConfirmCallback(this), new CancelCallback(this), false)
                        .show();
            }else{
                SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_face");

            }

        }else {
            SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_other");
        }
    }
}
