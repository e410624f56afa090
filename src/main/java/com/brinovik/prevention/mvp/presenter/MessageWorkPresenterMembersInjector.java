package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import k7.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import q3.AppManager;
import t3.ImageLoader;

/**
 * Static setters for MessageWorkPresenter. The names cross: the ImageLoader goes into appManager
 * and the AppManager into imageLoader; pair by type.
 */
public abstract class MessageWorkPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(MessageWorkPresenter instance, ImageLoader imageLoader) {
    instance.appManager = imageLoader;
  }

  public static void injectApplication(MessageWorkPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(MessageWorkPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(MessageWorkPresenter instance, AppManager appManager) {
    instance.imageLoader = appManager;
  }
}
