package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import k7.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import q3.AppManager;
import t3.ImageLoader;

/**
 * Static setters for SearchPresenter. The names cross: the ImageLoader goes into appManager and
 * the AppManager into imageLoader; pair fields by type.
 */
public abstract class SearchPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(SearchPresenter instance, ImageLoader imageLoader) {
    instance.appManager = imageLoader;
  }

  public static void injectApplication(SearchPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(SearchPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(SearchPresenter instance, AppManager appManager) {
    instance.imageLoader = appManager;
  }
}
