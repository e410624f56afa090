/*
 * Static setters that copy injected collaborators into a PrivacyPresenter. The ImageLoader is
 * stored in the field named appManager and the AppManager in the one named imageLoader.
 * Application and RxErrorHandler go to fields of matching names.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class PrivacyPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(PrivacyPresenter instance, ImageLoader imageLoader) {
    // Overwrites the earlier value, null included.
    instance.appManager = imageLoader;
  }

  public static void injectApplication(PrivacyPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(PrivacyPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(PrivacyPresenter instance, AppManager appManager) {
    instance.imageLoader = appManager;
  }
}
