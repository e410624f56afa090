/*
 * Runs a password reset screen: the user types a username, asks the presenter for a verification
 * code, enters a new password twice and submits. When showTip is called, a 60-second countdown
 * disables the resend text; hideProgress shows a dialog that closes the screen. The new password
 * is checked against a regex from resources 800 ms after typing stops, via a Handler message, and
 * the result colors tipLine. initData must run before showTip, since it creates the countdown, and
 * onDestroy stops both the timer and any pending check.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.util.KeyboardUtils;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.ResetPwdPresenter;

import app.common.ToastUtils;

import com.jess.arms.di.component.AppComponent;

import app.di.DaggerResetPwdComponent;

import app.mvp.view.ProgressView;

import com.alibaba.android.arouter.launcher.ARouter;

import app.base.LogHelper;

import com.lxj.xpopup.XPopup;

@Route(path = "/app/ResetPwd")
public class ResetPwdActivity extends MyBaseActivity<ResetPwdPresenter> implements ProgressView {
    @BindView(R.id.txt_get_code)
   TextView sendCode;
    @BindView(R.id.tip_line)
    View tipLine;
    @BindView(R.id.set_btn)
   TextView setBtn;

    @BindView(R.id.ed_verify_code)
   EditText edVerifyCode;

    @BindView(R.id.ed_new_pwd)
    EditText edNewPwd;

    @BindView(R.id.ed_confirm_pwd)
    EditText edConfirmPwd;

    @BindView(R.id.code_sended_tips)
   TextView codeSendedTips;

    @BindView(R.id.ed_user_name)
    EditText edUserName;

    /**
     * Filled from the route's extras by ARouter injection in initData and, when non-empty, copied
     * into edUserName.
     */
    @Autowired
    String userName;
    /**
     * Created in initData; showTip starts it and onDestroy cancels it, so both rely on initData
     * having run.
     */
    public CountDownTimer countDownTimer;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerResetPwdComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }
    /**
     * Message code the handler reacts to; messages with other codes are ignored.
     */
    final int inputDoneWhat = 10101;

    /**
     * Returns false for empty input or input not fully matching R.string.pwd_regex, and as a side
     * effect recolors tipLine to show the result.
     */
    private boolean checkPwdFormat( String pwd){
        boolean valid = false;
        String regex = getString(R.string.pwd_regex);
        if( !TextUtils.isEmpty( pwd) && pwd.matches(regex)){
            valid = true;
        }
        if( !valid){
            tipLine.setBackgroundColor(getColor(R.color.pwd_line_invalid));

        } else {
            tipLine.setBackgroundColor(getColor(R.color.pwd_line_valid));
        }
        return valid;
    }


    /**
     * Receives inputDoneWhat from sendCodeRunnable and rechecks the current new-password text.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( inputDoneWhat == msg.what){
                LogHelper.verbose(TAG, "handleMessage() returned:输入完成 ");
                checkPwdFormat( edNewPwd.getText().toString());
            }
        }
    };

    private Runnable sendCodeRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(inputDoneWhat);
        }
    };

    /**
     * Shows the given message under the code field and starts the resend countdown.
     */
    @Override
    public void showTip(String message) {
        codeSendedTips.setText( message);
        codeSendedTips.setVisibility(View.VISIBLE);
        countDownTimer.start();
    }

    /**
     * Reports a successful reset in a dialog that touching outside cannot dismiss; confirming
     * finishes the activity, while cancelling only closes the dialog.
     */
    @Override
    public void hideProgress() {
        new XPopup
                .Builder(this)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asConfirm(getString(R.string.change_pwd_success), null,
                        () -> {
                            finish();
                        }, () -> {
                            return;
                        }).show();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection must come before the userName check below, or the field would still be unset.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(R.id.toolbarBack)
                .barColor(R.color.white)
                .init();
        findViewById(R.id.toolbarBack).setBackgroundColor(getColor(R.color.white));
        setTitle( getString( R.string.reset_pwd));
        if( !TextUtils.isEmpty( userName)){
            edUserName.setText( userName);
        }
        // Counts 60000 ms in 1000 ms steps. Each tick shows the whole seconds left, so 42500 ms
        // left gives 42. onFinish makes the text clickable again for another request.
        countDownTimer = new CountDownTimer(1000*60,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCode.setClickable(false);
                sendCode.setTextColor(Color.parseColor("#999999"));
                sendCode.setText(String.format( getString(R.string.seconds_resend), millisUntilFinished / 1000));
            }
            @Override
            public void onFinish() {
                sendCode.setClickable(true);
                sendCode.setTextColor(Color.parseColor("#007FBA"));
                sendCode.setText(R.string.obtain_verify_code);
            }
        };


        edNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogHelper.verbose(TAG, "onTextChanged() returned: ");
                // Debounce: each change cancels the pending check and schedules a new one, so
                // typing "abc" quickly yields one check 800 ms after "c".
                handler.removeCallbacks( sendCodeRunnable);
                handler.postDelayed( sendCodeRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogHelper.verbose(TAG, "onTextChanged() returned: 2222");
            }
        });
        sendCode.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the username as currently typed; nothing is validated before the call.
                mPresenter.sendVerifyCode( edUserName.getText().toString());
            }
        });

        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and the first failure shows its toast and stops:
                // new password, confirmation, username, code, equality, then format. With both
                // username and new password empty, only the new-password prompt appears.
                KeyboardUtils.hideSoftInput(v);
                String verifyCode = edVerifyCode.getText().toString();
                String userName = edUserName.getText().toString();
                String newPwd = edNewPwd.getText().toString();
                String confirmPwd = edConfirmPwd.getText().toString();
                if( TextUtils.isEmpty( newPwd)){
                    ToastUtils.showToast(getString(R.string.please_input_new_pwd));
                    return;
                }
                if( TextUtils.isEmpty( confirmPwd)){
                    ToastUtils.showToast(getString(R.string.please_input_new_pwd_again));
                    return;
                }
                if( TextUtils.isEmpty( userName)){
                    ToastUtils.showToast(getString(R.string.please_input_username));
                    return;
                }
                if( TextUtils.isEmpty( verifyCode)){
                    ToastUtils.showToast(getString(R.string.please_input_code));
                    return;
                }
                if( !newPwd.equals( confirmPwd)){
                    ToastUtils.showToast(getString(R.string.pwd_not_same));
                    return;
                }
                // Reached only when both passwords are equal, so checking edNewPwd covers the
                // confirmation too; this also recolors tipLine.
                if( !checkPwdFormat( edNewPwd.getText().toString())){
                    ToastUtils.showToast(getString(R.string.pwd_format_error));
                    return;
                }
                mPresenter.resetPassword( userName, verifyCode, newPwd);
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

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops any pending format check so that neither touches views
        // after the activity is gone.
        countDownTimer.cancel();
        handler.removeCallbacks( sendCodeRunnable);
        super.onDestroy();
    }

}
