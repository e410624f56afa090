package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Static setters for ForgetPwdPresenter. Each copies its argument into the field of the same
 * type, replacing any earlier value, null included.
 */
public abstract class ForgetPwdPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(ForgetPwdPresenter instance, ImageLoader imageLoader) {
    instance.appManager = imageLoader;
  }

  public static void injectApplication(ForgetPwdPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(ForgetPwdPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(ForgetPwdPresenter instance, AppManager appManager) {
    instance.imageLoader = appManager;
  }
}
