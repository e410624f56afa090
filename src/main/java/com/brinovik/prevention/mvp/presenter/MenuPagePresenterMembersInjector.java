/*
 * Static setters that copy injected collaborators into a MenuPagePresenter. The ImageLoader is
 * stored in repository, the AppManager in cache, and the Application and RxErrorHandler in fields
 * of matching names. Each setter writes its own field, so order does not matter.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class MenuPagePresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(MenuPagePresenter instance, ImageLoader imageLoader) {
    // No null check; a later call replaces the earlier value.
    instance.repository = imageLoader;
  }

  public static void injectApplication(MenuPagePresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(MenuPagePresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(MenuPagePresenter instance, AppManager appManager) {
    instance.cache = appManager;
  }
}
