/*
 * A user settings screen that shows the stored phone number and whether a password is set, with
 * one row for password handling. initData reads the user details and UserExt from UserInfoStore
 * and writes the password-state label. onClick later reads that label to decide whether
 * MenuNavigator opens change-password or forget-password. setupActivityComponent wires the
 * presenter with this activity as its TaskView.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.bean.UserExt;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.UserSettingPresenter;

import com.jess.arms.di.component.AppComponent;

import app.di.UserSettingComponentImpl;

import app.mvp.view.TaskView;

import app.web.MenuNavigator;

public class UserSettingActivity extends MyBaseActivity<UserSettingPresenter> implements TaskView {

    @BindView(R.id.tx_phone_number)
    TextView tx_phone_number;
    @BindView(R.id.tv_pwd_state)
    TextView tv_pwd_state;
    @BindView(R.id.rl_pwd_set)
    View rl_pwd_set;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // The component receives this activity directly as its view rather than through a module.
        UserSettingComponentImpl.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true)
                .titleBar(R.id.tv_title)
                .barColor(R.color.toolbar_bg_color)
                .init();
        setTitle("用户设置");

        UserInfoDetails userInfoDetails = UserInfoStore.getInstance().getUserInfoDetails();
        // The phone is shown only when the details, the user and the phone are all present;
        // otherwise the label keeps its layout text.
        if (userInfoDetails != null) {
            if (userInfoDetails.getUser() != null && !StringUtils.isNullOrEmpty(userInfoDetails.getUser().getPhone())) {
                tx_phone_number.setText(userInfoDetails.getUser().getPhone());
            }
        }
        // A null UserExt and an empty password both count as not set. The label chosen here later
        // drives the routing in onClick.
        UserExt datas = UserInfoStore.getInstance().getUserExt();
        if (datas != null&&!StringUtils.isNullOrEmpty(datas.getPassword())) {
            tv_pwd_state.setText("已设置密码");
        }else{
            tv_pwd_state.setText("未设置密码");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @OnClick({R.id.rl_pwd_set})
    public void onClick(View v) {
        if (v.getId() == R.id.rl_pwd_set) {
            // The branch compares the label's visible text with the string set in initData(). Both
            // literals must match exactly, or every tap goes to forget-password.
            if("已设置密码".equals(tv_pwd_state.getText().toString())){
                MenuNavigator.openModule(this,"change-password");
            }else{
                MenuNavigator.openModule(this,"forget-password");
            }

        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_user_setting;
    }
}
