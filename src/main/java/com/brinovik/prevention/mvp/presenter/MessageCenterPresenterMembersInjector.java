/*
 * Static setters that copy injected collaborators into a MessageCenterPresenter. The ImageLoader
 * is stored in repository, the AppManager in cache, and the Application and RxErrorHandler in
 * fields of matching names. Each setter writes its own field, so order does not matter.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class MessageCenterPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(MessageCenterPresenter instance, ImageLoader imageLoader) {
    // No null check; a later call replaces the earlier value.
    instance.repository = imageLoader;
  }

  public static void injectApplication(MessageCenterPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(MessageCenterPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(MessageCenterPresenter instance, AppManager appManager) {
    instance.cache = appManager;
  }
}
