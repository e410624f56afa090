/*
 * Presenter for the customize-home screen, joining a HomeModel to a ReportView. Its constructor
 * receives the error handler, Application, AppManager and ImageLoader and keeps them, and
 * onDestroy releases them after the base teardown.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import app.mvp.view.HomeModel;
import app.mvp.view.ReportView;

import com.jess.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class CustomizeHomePresenter extends BasePresenter<HomeModel, ReportView> {
    private RxErrorHandler errorHandler;
    private ImageLoader appManager;
    private AppManager imageLoader;
    private Application application;

    /**
     * The argument order differs from the field order: errorHandler, application, imageLoader (an
     * AppManager), then appManager (an ImageLoader), so a caller must pass them in exactly this
     * order.
     */
    public CustomizeHomePresenter(HomeModel model, ReportView rootView, RxErrorHandler errorHandler, Application application, AppManager imageLoader, ImageLoader appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then the four stored references are set to null so the
        // destroyed presenter holds none of them.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
