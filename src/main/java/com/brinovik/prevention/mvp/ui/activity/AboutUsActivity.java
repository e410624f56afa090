/*
 * Shows the app's version on a static page with no presenter calls. Injection runs first, then the
 * layout is set, then initData styles the status bar, sets the title and writes the version line
 * from PackageManager.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.AboutUsPresenter;

import app.di.AboutUsComponentImpl;
import app.mvp.view.EmptyView;

import com.jess.arms.di.component.AppComponent;

/**
 * 关于我们：显示应用版本
 */
@Route(path = "/app/AboutUsActivity")
public class AboutUsActivity extends MyBaseActivity<AboutUsPresenter> implements EmptyView {

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Wires the presenter into this activity. The base class calls this before the layout and
        // data steps.
        AboutUsComponentImpl.builder().appComponent(appComponent).aboutUsModule(this).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .init();
        setTitle(getString(R.string.about_us));
        try {
            // Reads the running package's own info. getLongVersionCode needs API 28 or later.
            // Example: versionName "2.1.0" and code 21 give the version label followed by
            // "V2.1.0(21)".
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version) + "V" + info.versionName + "(" + info.getLongVersionCode() + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while it runs. If the lookup still fails, the
            // text view keeps its layout default.
            e.printStackTrace();
        }
    }
}
