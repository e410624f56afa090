package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Static setters for CustomHomeMenuPresenter. Each copies its argument into the field of the same
 * type, replacing any earlier value, null included.
 */
public abstract class CustomHomeMenuPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(CustomHomeMenuPresenter instance, ImageLoader imageLoader) {
    instance.appManager = imageLoader;
  }

  public static void injectApplication(CustomHomeMenuPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(CustomHomeMenuPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(CustomHomeMenuPresenter instance,
      AppManager appManager) {
    instance.imageLoader = appManager;
  }
}
