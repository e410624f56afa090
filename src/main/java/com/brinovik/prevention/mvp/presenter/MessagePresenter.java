/*
 * A presenter with no model or view logic of its own. It only receives injected framework objects
 * and releases them when destroyed.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;

import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class MessagePresenter extends BasePresenter<Object, Object> {
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    ImageLoader loadingHelper;
    @Inject
    AppManager appCache;
    @Inject
    Application application;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after super.onDestroy, so the destroyed presenter keeps no reference to the
        // Application or the other injected objects.
        this.errorHandler = null;
        this.loadingHelper = null;
        this.appCache = null;
        this.application = null;
    }
}
