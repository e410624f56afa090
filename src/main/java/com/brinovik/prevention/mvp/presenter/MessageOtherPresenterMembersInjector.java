/*
 * Static setters that copy injected collaborators into a MessageOtherPresenter. The ImageLoader is
 * stored in loadingHelper, the AppManager in appCache, and the Application and RxErrorHandler in
 * fields of matching names. Each setter writes its own field, so order is free.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class MessageOtherPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(MessageOtherPresenter instance, ImageLoader imageLoader) {
    // No null check; a later call replaces the earlier value.
    instance.loadingHelper = imageLoader;
  }

  public static void injectApplication(MessageOtherPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(MessageOtherPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(MessageOtherPresenter instance, AppManager appManager) {
    instance.appCache = appManager;
  }
}
