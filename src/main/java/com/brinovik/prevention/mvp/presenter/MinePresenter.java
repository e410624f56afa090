/*
 * Presenter typed on Object for both model and view, built with no arguments; it only holds four
 * framework references and nulls them on destroy.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import com.jess.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class MinePresenter extends BasePresenter<Object, Object> {
    RxErrorHandler errorHandler;
    ImageLoader appManager;
    AppManager imageLoader;
    Application application;

    /**
     * No model or view is passed to BasePresenter here, so none is attached by this constructor.
     */
    public MinePresenter() {
    }

    @Override
    public void onDestroy() {
        // Base teardown first, then the four references are released.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
