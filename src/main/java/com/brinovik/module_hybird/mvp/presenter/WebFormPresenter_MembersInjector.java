/*
 * Static setters that each assign one of the four package-private dependencies of a
 * WebFormPresenter directly on the instance. They do not depend on one another, but uploadFile
 * passes rxErrorHandler to its subscriber, so that setter must run before an upload starts.
 */
package com.brinovik.module_hybird.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;

import dagger.MembersInjector;

import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public abstract class WebFormPresenter_MembersInjector  implements MembersInjector<WebFormPresenter> {

  public static void setDataManager(WebFormPresenter instance, ImageLoader dataManager) {
    instance.dataManager = dataManager;
  }

  public static void setApplication(WebFormPresenter instance, Application application) {
    instance.application = application;
  }

  public static void setRxErrorHandler(WebFormPresenter instance, RxErrorHandler rxErrorHandler) {
    instance.rxErrorHandler = rxErrorHandler;
  }

  public static void setAppManager(WebFormPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }

}
