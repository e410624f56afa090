package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import k7.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import q3.AppManager;
import t3.ImageLoader;

/**
 * Static setters that copy injected collaborators into the m-prefixed fields of AboutUsPresenter.
 * Each setter overwrites its field, so calling one twice keeps only the last value.
 */
public abstract class AboutUsPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(AboutUsPresenter instance, ImageLoader imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void injectApplication(AboutUsPresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void injectErrorHandler(AboutUsPresenter instance,
      RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  public static void injectAppManager(AboutUsPresenter instance, AppManager appManager) {
    instance.mAppManager = appManager;
  }
}
