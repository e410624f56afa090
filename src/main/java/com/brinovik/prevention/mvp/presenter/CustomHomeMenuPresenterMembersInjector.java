package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import k7.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import q3.AppManager;
import t3.ImageLoader;

/**
 * Static setters for CustomHomeMenuPresenter. Each copies its argument into the m-prefixed field
 * of the same type, replacing any earlier value, null included.
 */
public abstract class CustomHomeMenuPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(CustomHomeMenuPresenter instance, ImageLoader imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void injectApplication(CustomHomeMenuPresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void injectErrorHandler(CustomHomeMenuPresenter instance,
      RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  public static void injectAppManager(CustomHomeMenuPresenter instance,
      AppManager appManager) {
    instance.mAppManager = appManager;
  }
}
