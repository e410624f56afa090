/*
 * Static setters that copy injected collaborators into a SelectOrgPresenter. The ImageLoader is
 * stored in helper, the AppManager in store, and the Application and RxErrorHandler in fields of
 * matching names. The fields are distinct, so order is free.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class SelectOrgPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(SelectOrgPresenter instance, ImageLoader imageLoader) {
    // No null check; the last call wins.
    instance.helper = imageLoader;
  }

  public static void injectApplication(SelectOrgPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(SelectOrgPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(SelectOrgPresenter instance, AppManager appManager) {
    instance.store = appManager;
  }
}
