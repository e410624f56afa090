/*
 * Presenter behind CustomHomeMenuActivity, joining a SettingsModel to a ScanView; it keeps four
 * framework references and releases them on destroy.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import app.mvp.view.ScanView;
import app.mvp.view.SettingsModel;

import com.jess.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class CustomHomeMenuPresenter extends BasePresenter<SettingsModel, ScanView> {
    RxErrorHandler errorHandler;
    ImageLoader appManager;
    AppManager imageLoader;
    Application application;

    /**
     * Passes the model and view to BasePresenter as mModel and mRootView; the error handler,
     * loaders and Application are not set by this constructor.
     */
    public CustomHomeMenuPresenter(SettingsModel model, ScanView rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        // After the base teardown the four references are nulled, so a destroyed presenter keeps
        // no Application or helper objects reachable.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
