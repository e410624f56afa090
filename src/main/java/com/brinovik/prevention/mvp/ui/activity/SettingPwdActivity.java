/*
 * A screen where the user types a new password twice and submits it. initData styles the status
 * bar and ties each clear button's visibility to its field's focus. onClick either empties one
 * field or validates both and hands the username, the new password and the user id to the
 * presenter's changePassword. The presenter then drives the loading popup, messages and the
 * agreement dialog through the AgreementView methods, and confirming the dialog closes the screen.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.SettingPwdPresenter;

import app.base.Preconditions;
import app.base.SharedPrefs;
import app.base.UrlUtils;
import app.common.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import app.mvp.view.AgreementView;
import app.di.DaggerSettingPwdComponent;

import com.brinovik.prevention.di.module.SettingPwdModule;

import com.lxj.xpopup.XPopup;

@Route(path = "/app/SettingPwdActivity")
public class SettingPwdActivity extends MyBaseActivity<SettingPwdPresenter> implements AgreementView {

    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_re_pwd)
    EditText etRePwd;
    @BindView(R.id.fl_clear1)
    View flClear1;
    @BindView(R.id.fl_clear2)
    View flClear2;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Passes this activity into SettingPwdModule and injects this instance. mPresenter is
        // expected to come from this wiring, which is why onClick checks it for null before use.
        DaggerSettingPwdComponent
                .newBuilder()
                .appComponent(appComponent)
                .settingPwdModule(new SettingPwdModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true).fitsSystemWindows(true)
                .barColor(R.color.item_divider)
                .init();
        setTitle("设置密码");

        // Each clear button is shown only while its own field has focus. INVISIBLE keeps the
        // button's layout space, so the row does not shift as focus moves between the two fields.
        etRePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                flClear2.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            }
        });
        etNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                flClear1.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @OnClick({R.id.btn_commit, R.id.fl_clear1, R.id.fl_clear2})
    public void onClick(View v) {
        // The clear buttons only empty their own field. They then reach the commit check below,
        // which does not match their ids, so nothing more happens.
        if (v.getId() == R.id.fl_clear1) {
            etNewPwd.setText("");
        } else if (v.getId() == R.id.fl_clear2) {
            etRePwd.setText("");
        }
        if (v.getId() == R.id.btn_commit) {
            String newPwd = etNewPwd.getText().toString();
            String rePwd = etRePwd.getText().toString();

            // The checks run in a fixed order and stop at the first failure, each with its own
            // toast: empty new password, empty repeat, mismatch, then pattern. For example, "abc"
            // and "abd" stop at the mismatch check and never reach the pattern.
            if (TextUtils.isEmpty(newPwd)) {
                ToastUtils.showContentToast(getString(R.string.enter_new_pwd));
                return;
            }
            if (TextUtils.isEmpty(rePwd)) {
                ToastUtils.showContentToast(getString(R.string.enter_re_pwd));
                return;
            }
            if (!newPwd.equals(rePwd)) {
                ToastUtils.showContentToast(getString(R.string.enter_pwd_equals));
                return;
            }
            if (!isValidPassword(newPwd)) {
                ToastUtils.showContentToast(getString(R.string.checkbox_sample));
                return;
            }
            // When mPresenter is null, input that passes every check is dropped without any message.
            if (mPresenter != null) {
                // The username and userid are read from SharedPrefs at tap time. Only newPwd is
                // sent; the repeated entry serves just the equality check.
                String userId = SharedPrefs.getString(this, "userid");
                mPresenter.changePassword(SharedPrefs.getString(this, "username"), newPwd, userId);
            }
        }
    }

    private boolean isValidPassword(String password) {
        // The regex is the line_sample string resource, and String.matches needs the whole
        // password to match it, not just a part. The isEmpty test also returns false for null, on
        // which matches would throw.
        String sample = getString(R.string.line_sample);
        return !TextUtils.isEmpty(password) && password.matches(sample);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_set_password;
    }

    @Override
    public void showLoading() {
        loadingPopup.show();
    }

    @Override
    public void hideLoading() {
        loadingPopup.dismiss();
    }

    @Override
    public void showMessage(String message) {
        // The message goes through Preconditions.requireNonNull before UrlUtils shows it.
        Preconditions.requireNonNull(message);
        UrlUtils.showText(message);
    }

    @Override
    public void showAgreement() {
        // autoDismiss closes the dialog after either button. Back cannot close it, so the user
        // must choose: confirm finishes the activity, while cancel only closes the dialog.
        new XPopup.Builder(this)
                .autoDismiss(true)
                .dismissOnBackPressed(false)
                .asConfirm(getString(R.string.agreement_content), null,
                        () -> {
                            finish();
                        }, () -> {
                        })
                .show();
    }
}
