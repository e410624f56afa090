/*
 * Static setters that copy injected collaborators into a LoginPresenter. The ImageLoader is stored
 * in commonHelper, the AppManager in dataManager, and the Application and RxErrorHandler in fields
 * of matching names. Each setter touches one field only, so order is free.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class LoginPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(LoginPresenter instance, ImageLoader imageLoader) {
    // No null check; calling it again replaces the stored reference.
    instance.commonHelper = imageLoader;
  }

  public static void injectApplication(LoginPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(LoginPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(LoginPresenter instance, AppManager appManager) {
    instance.dataManager = appManager;
  }
}
