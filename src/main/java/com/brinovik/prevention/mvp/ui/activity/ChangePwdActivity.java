/*
 * Screen for changing the logged-in user's password. initData runs ARouter injection for the
 * optional title and wires focus listeners that show each field's clear button and check the old
 * password when it loses focus. A click on save checks the three inputs and the stored username in
 * a fixed order and, if all pass, remembers the new password and asks the presenter to change it.
 * refresh, from the RefreshView contract, saves the stored username with that remembered password
 * and then shows a dialog offering to go back to login. newPassword is the state shared between
 * onClick and refresh.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.base.SharedPrefs;
import app.auth.AuthNavigator;
import app.common.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import app.di.ChangePwdComponentImpl;
import app.mvp.view.RefreshView;
import app.presenter.factory.PublicHandler;
import com.lxj.xpopup.XPopup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.utils.AccountUtil;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.ChangePwdPresenter;

/**
 * The route path is what ARouter navigation uses to open this screen; a "title" extra sent with it
 * replaces the default title.
 */
@Route(path = "/app/ChangePwdActivity")
public class ChangePwdActivity extends MyBaseActivity<ChangePwdPresenter> implements RefreshView {
    @BindView(R.id.iv_clear1)
    View ibClear1;
    @BindView(R.id.iv_clear2)
    View ibClear2;
    @BindView(R.id.iv_clear3)
    View ibClear3;
    /**
     * Filled by ARouter.inject in initData from the "title" extra; if it is null or empty, the
     * default change-password string is shown instead.
     */
    @Autowired(name = "title")
    String title;
    @BindView(R.id.et_oldpwd)
    EditText etOldPwd;
    @BindView(R.id.et_newpwd)
    EditText etNewPwd;
    @BindView(R.id.et_repwd)
    EditText etRePwd;
    private String newPassword;//保存新密码，成功后保存小更新缓存

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_change_pwd;
    }

    /**
     * 是否合法密码
     */
    private boolean isPasswordValid(String password) {
        // The pattern comes from a string resource, and String.matches must match the whole
        // password, not just part of it; null or empty is rejected before the regex runs.
        String passwordRegex = getString(R.string.gxzb_regex_password);
        return !TextUtils.isEmpty(password) && password.matches(passwordRegex);
    }

    @Override
    public void showToast(String message) {
        // Any message containing "操作失败" is replaced with "密码修改失败" before display; every other
        // message, including empty ones, goes through unchanged.
        if (!TextUtils.isEmpty(message) && message.contains("操作失败")) {
            message = "密码修改失败";
        }
        super.showToast(message);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the DI component with this activity as the view and injects it, which supplies
        // mPresenter; onClick checks mPresenter for null before calling it.
        ChangePwdComponentImpl.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void refresh() {
        //更新本地保存的账号和密码
        String username = SharedPrefs.getString(getApplication(), "username");
        // The account is saved only when both the stored username and newPassword are present;
        // newPassword is set only in onClick, just before changePassword is called.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(newPassword)) {
            AccountUtil.saveAccount(this, username, newPassword);
        }
        // The dialog cannot be dismissed by touching outside, so the user must choose: confirm
        // calls AuthNavigator.navigateToLogin, cancel finishes this screen, and the final false
        // keeps the cancel button visible.
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asConfirm(getString(R.string.gxzb_change_onLogin),
                        getString(R.string.gxzb_change_onLogin_sub),
                        getString(R.string.gxzb_cancel),
                        getString(R.string.gxzb_confirm),
                        () -> AuthNavigator.navigateToLogin(ChangePwdActivity.this),
                        () -> finish(), false)
                .show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection must come before setTitle, or title would still be unset and the default title
        // would always be used.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.toolbar).barColor(R.color.black).init();
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.gxzb_change_pwd) : title);
        etOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ibClear1.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                String password = etOldPwd.getText().toString();
                // The check runs only when focus leaves the field and the text is longer than 6
                // characters: a 6-character entry is not checked, a 7-character one is. The
                // callback given to checkPassword does nothing.
                if (!hasFocus && password.length() > 6) {
                    //验证原密码是否正确
                    PublicHandler.checkPassword(ChangePwdActivity.this, password, () -> {
                    });

                }

            }
        });
        // As with the old-password field, the clear button is visible only while its field has
        // focus; here there is no extra check.
        etNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ibClear2.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            }
        });
        etRePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ibClear3.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.btn_save, R.id.iv_clear1, R.id.iv_clear2, R.id.iv_clear3})
    public void onClick(View view) {
        // Save checks run in this order: new password, confirmation, stored username, old
        // password, match, then the regex rule. The first failure shows its toast and returns, so
        // only one message appears per click.
        switch (view.getId()) {
            case R.id.btn_save:
                // The username comes from preferences under "username", not from the form, so a
                // missing login stops the change at the third check.
                String username = SharedPrefs.getString(getApplication(), "username");
                String password = etNewPwd.getText().toString();
                String rePassword = etRePwd.getText().toString();
                String oldPassword = etOldPwd.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showContentToast(getString(R.string.gxzb_change_pwd_empty));
                    return;
                }
                if (TextUtils.isEmpty(rePassword)) {
                    ToastUtils.showContentToast(getString(R.string.gxzb_change_re_pwd_empty));
                    return;
                }
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showContentToast(getString(R.string.gxzb_change_user_empty));
                    return;
                }
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtils.showContentToast(getString(R.string.gxzb_old_pwd_hint) + "！");
                    return;
                }
                if (!password.equals(rePassword)) {
                    ToastUtils.showContentToast(getString(R.string.gxzb_change_pwd_inconformity));
                    return;
                }
                if (!isPasswordValid(password)) {
                    ToastUtils.showContentToast(getString(R.string.gxzb_change_pwd_rule));
                    return;
                }
                // Without a presenter nothing is sent and newPassword is left unchanged; the user
                // id passed along is read under the key "userid".
                if (mPresenter != null) {
                    newPassword = password;
                    mPresenter.changePassword(username, password, oldPassword, SharedPrefs.getString(this, "userid"));
                }
                break;
            // Each clear button only empties its own field; focus and the other fields are
            // untouched.
            case R.id.iv_clear1:
                etOldPwd.setText("");
                break;
            case R.id.iv_clear2:
                etNewPwd.setText("");
                break;
            case R.id.iv_clear3:
                etRePwd.setText("");
                break;
        }
    }

}
