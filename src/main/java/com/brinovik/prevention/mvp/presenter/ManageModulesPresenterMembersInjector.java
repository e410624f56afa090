/*
 * Static setters that copy injected collaborators into a ManageModulesPresenter. The ImageLoader
 * is stored in commonHelper, the AppManager in dataManager, and the Application and RxErrorHandler
 * in fields of matching names. The four setters write four different fields, so they can run in
 * any order.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class ManageModulesPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(ManageModulesPresenter instance, ImageLoader imageLoader) {
    // Overwrites whatever was there before, null included.
    instance.commonHelper = imageLoader;
  }

  public static void injectApplication(ManageModulesPresenter instance,
      Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(ManageModulesPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(ManageModulesPresenter instance,
      AppManager appManager) {
    instance.dataManager = appManager;
  }
}
