/*
 * Static setters that store an ImageLoader, Application, RxErrorHandler and AppManager in the
 * fields of the same names on a WebFormPresenter. Each writes a different field, so call order
 * does not matter. The errorHandler setter must run before any request method, since every
 * subscriber there is built from it.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class WebFormPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(WebFormPresenter instance, ImageLoader imageLoader) {
    // Plain assignment with no null check; a later call replaces the earlier value.
    instance.imageLoader = imageLoader;
  }

  public static void injectApplication(WebFormPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(WebFormPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(WebFormPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }
}
