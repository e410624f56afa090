/*
 * Presenter for the user-settings screen, joining a ModelPlaceholder to a TaskView; it keeps four
 * framework references and clears them when destroyed.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import app.mvp.view.ModelPlaceholder;
import app.mvp.view.TaskView;

import com.jess.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class UserSettingPresenter extends BasePresenter<ModelPlaceholder, TaskView> {
    RxErrorHandler errorHandler;
    ImageLoader appManager;
    AppManager imageLoader;
    Application application;

    /**
     * Passes model and view to BasePresenter as mModel and mRootView; the four reference fields
     * are not assigned here.
     */
    public UserSettingPresenter(ModelPlaceholder model, TaskView rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        // The base teardown runs before the four references are set to null.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
