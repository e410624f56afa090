/*
 * Static setters that copy injected collaborators into a SplashPresenter. The ImageLoader is
 * stored in helper, the AppManager in store, and the Application and RxErrorHandler in fields of
 * matching names. The fields are distinct, so order is free.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class SplashPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(SplashPresenter instance, ImageLoader imageLoader) {
    // No null check; the last call wins.
    instance.helper = imageLoader;
  }

  public static void injectApplication(SplashPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(SplashPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(SplashPresenter instance, AppManager appManager) {
    instance.store = appManager;
  }
}
