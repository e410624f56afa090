/*
 * Static setters that copy injected collaborators into a HomePresenter. The ImageLoader is stored
 * in config, the AppManager in cache, and the Application and RxErrorHandler in fields of matching
 * names. The four fields are distinct, so the setters can run in any order.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class HomePresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(HomePresenter instance, ImageLoader imageLoader) {
    // Overwrites any earlier value, null included.
    instance.config = imageLoader;
  }

  public static void injectApplication(HomePresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(HomePresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(HomePresenter instance, AppManager appManager) {
    instance.cache = appManager;
  }
}
