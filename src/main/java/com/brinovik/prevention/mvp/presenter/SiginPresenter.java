/*
 * Presenter joining a StatisticsModel to a WelcomeView. It stores the error handler, Application,
 * AppManager and ImageLoader handed to its constructor and releases all four in onDestroy after
 * the base teardown; it has no other methods.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import app.mvp.view.StatisticsModel;
import app.mvp.view.WelcomeView;

import com.jess.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class SiginPresenter extends BasePresenter<StatisticsModel, WelcomeView> {
    private  RxErrorHandler errorHandler;
    private ImageLoader appManager;
    private AppManager imageLoader;
    private  Application application;

    /**
     * Arguments arrive as errorHandler, application, imageLoader (an AppManager), appManager (an
     * ImageLoader), which is not the order the fields are declared in, so a caller must follow
     * this parameter list.
     */
    public SiginPresenter(StatisticsModel model, WelcomeView rootView, RxErrorHandler errorHandler, Application application, AppManager imageLoader, ImageLoader appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    @Override
    public void onDestroy() {
        // The base class tears down first; the four references are cleared afterwards so the
        // destroyed presenter holds none of them.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
