package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import k7.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import q3.AppManager;
import t3.ImageLoader;

/**
 * Static setters for MyInfoPresenter. The names cross: the ImageLoader goes into appManager and
 * the AppManager into imageLoader; pair fields by type.
 */
public abstract class MyInfoPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(MyInfoPresenter instance, ImageLoader imageLoader) {
    instance.appManager = imageLoader;
  }

  public static void injectApplication(MyInfoPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(MyInfoPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(MyInfoPresenter instance, AppManager appManager) {
    instance.imageLoader = appManager;
  }
}
