/*
 * Four static setters that store an ImageLoader, Application, RxErrorHandler and AppManager on a
 * ResetPwdPresenter, in fields named after their types. Every setter writes a different field, so
 * call order does not matter. A later call replaces the earlier value, null included.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Static setters for ResetPwdPresenter. Each copies its argument into the field of the same type.
 */
public abstract class ResetPwdPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(ResetPwdPresenter instance, ImageLoader imageLoader) {
    // Plain assignment; nothing is checked or returned.
    instance.imageLoader = imageLoader;
  }

  public static void injectApplication(ResetPwdPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(ResetPwdPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(ResetPwdPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }
}
