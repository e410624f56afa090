/*
 * Four static setters that store an ImageLoader, Application, RxErrorHandler and AppManager on a
 * MyInfoPresenter, each in an m-prefixed field. The fields are distinct, so the setters can run in
 * any order, and each plain assignment replaces the earlier value, null included.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Static setters for MyInfoPresenter. Each copies its argument into the field of the same type.
 */
public abstract class MyInfoPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(MyInfoPresenter instance, ImageLoader imageLoader) {
    // No null check here or in the other three setters.
    instance.mImageLoader = imageLoader;
  }

  public static void injectApplication(MyInfoPresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void injectErrorHandler(MyInfoPresenter instance, RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  public static void injectAppManager(MyInfoPresenter instance, AppManager appManager) {
    instance.mAppManager = appManager;
  }
}
