/*
 * Forgot-password screen: it picks a landscape or portrait layout from the current orientation,
 * lets the DI component inject its ForgetPwdPresenter, and in initData styles the status bar and
 * sets a fixed title.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.ForgetPwdPresenter;

import com.jess.arms.di.component.AppComponent;
import app.di.ForgetPwdComponentImpl;
import app.mvp.view.FeedbackView;

public class ForgetPwdActivity extends BaseActivity<ForgetPwdPresenter> implements FeedbackView {
    @Override
    public int initView(Bundle savedInstanceState) {
        // Only portrait orientation gets the portrait layout; landscape and any other value, such
        // as undefined, fall back to the landscape layout.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) return R.layout.activity_forget_pwd_lan;
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) return R.layout.activity_forget_pwd;
        else return R.layout.activity_forget_pwd_lan;

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        ForgetPwdComponentImpl.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.toolbar).barColor(R.color.black).init();
        // The title is a fixed literal rather than a string resource, so it is the same in every
        // locale.
        setTitle("忘记密码");
    }
}
