/*
 * Static setters that copy injected collaborators into a ChangePwdPresenter. The ImageLoader goes
 * into config, the AppManager into cache, and the Application and RxErrorHandler into fields of
 * matching names. Each setter writes a different field, so call order does not matter.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class ChangePwdPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(ChangePwdPresenter instance, ImageLoader imageLoader) {
    // Plain assignment with no null check, so a second call replaces the first value.
    instance.config = imageLoader;
  }

  public static void injectApplication(ChangePwdPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(ChangePwdPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(ChangePwdPresenter instance, AppManager appManager) {
    instance.cache = appManager;
  }
}
