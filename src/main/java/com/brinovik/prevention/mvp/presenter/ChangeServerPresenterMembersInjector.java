package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Static setters for ChangeServerPresenter. Each copies its argument into the field of the same
 * type, replacing any earlier value, null included.
 */
public abstract class ChangeServerPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(ChangeServerPresenter instance, ImageLoader imageLoader) {
    instance.appManager = imageLoader;
  }

  public static void injectApplication(ChangeServerPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(ChangeServerPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(ChangeServerPresenter instance,
      AppManager appManager) {
    instance.imageLoader = appManager;
  }
}
