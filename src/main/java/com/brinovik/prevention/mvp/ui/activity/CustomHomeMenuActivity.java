/*
 * Activity for custom home menus; it supplies its layout, lets the DI component inject its
 * presenter, and does no extra set-up in initData.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;

import com.jess.arms.di.component.AppComponent;
import app.di.CustomHomeMenuComponentImpl;
import app.mvp.view.ScanView;

import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.CustomHomeMenuPresenter;

public class CustomHomeMenuActivity extends MyBaseActivity<CustomHomeMenuPresenter> implements ScanView {
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_custom_home_menu;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the component with this activity as the ScanView and injects it, which supplies
        // the CustomHomeMenuPresenter.
        CustomHomeMenuComponentImpl.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    /**
     * Nothing is loaded here; the screen shows only what its layout defines.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
