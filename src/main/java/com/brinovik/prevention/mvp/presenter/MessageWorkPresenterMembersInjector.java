/*
 * Four static setters that store an ImageLoader, Application, RxErrorHandler and AppManager on a
 * MessageWorkPresenter. Each writes a separate field, so they may be called in any order, and any
 * argument, null included, replaces what the field held before.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Static setters for MessageWorkPresenter. Each copies its argument into the field of the same type.
 */
public abstract class MessageWorkPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(MessageWorkPresenter instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectApplication(MessageWorkPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(MessageWorkPresenter instance,
      RxErrorHandler errorHandler) {
    // The error handler is the only one of the four kept in an m-prefixed field, mErrorHandler.
    instance.mErrorHandler = errorHandler;
  }

  public static void injectAppManager(MessageWorkPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }
}
