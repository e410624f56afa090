/*
 * Connects a reset-password activity to its layout. The constructor looks up eight views by
 * resource id inside the given root view and stores each one in a field of the activity. unbind
 * clears those fields again. The binding keeps its own reference to the activity until unbind
 * runs, so each binding is released once.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
    private ResetPwdActivity target;

    @UiThread
    public ResetPwdActivity_ViewBinding(ResetPwdActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // the view has another type, so a layout change fails here rather than later.
        target.edUserName = Utils.findRequiredViewAsType(source, R.id.ed_user_name, "field 'edUserName'", EditText.class);
        target.edVerifyCode = Utils.findRequiredViewAsType(source, R.id.ed_verify_code, "field 'edVerifyCode'", EditText.class);
        target.sendCode = Utils.findRequiredViewAsType(source, R.id.txt_get_code, "field 'sendCode'", TextView.class);
        target.edNewPwd = Utils.findRequiredViewAsType(source, R.id.ed_new_pwd, "field 'edNewPwd'", EditText.class);
        target.edConfirmPwd = Utils.findRequiredViewAsType(source, R.id.ed_confirm_pwd, "field 'edConfirmPwd'", EditText.class);
        target.setBtn = Utils.findRequiredViewAsType(source, R.id.set_btn, "field 'setBtn'", TextView.class);
        target.tipLine = Utils.findRequiredView(source, R.id.tip_line, "field 'tipLine'");
        target.codeSendedTips = Utils.findRequiredViewAsType(source, R.id.code_sended_tips, "field 'codeSendedTips'", TextView.class);
    }

    @Override
    public void unbind() {
        ResetPwdActivity target = this.target;
        // A second unbind finds target already null and throws, so releasing the same binding
        // twice is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edUserName = null;
        target.edVerifyCode = null;
        target.sendCode = null;
        target.edNewPwd = null;
        target.edConfirmPwd = null;
        target.setBtn = null;
        target.tipLine = null;
        target.codeSendedTips = null;
    }
}
