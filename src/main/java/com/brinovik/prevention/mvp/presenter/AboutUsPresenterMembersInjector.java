package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Static setters that copy injected collaborators into the fields of AboutUsPresenter, by type.
 * Each setter overwrites its field, so calling one twice keeps only the last value.
 */
public abstract class AboutUsPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(AboutUsPresenter instance, ImageLoader imageLoader) {
    instance.appManager = imageLoader;
  }

  public static void injectApplication(AboutUsPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(AboutUsPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(AboutUsPresenter instance, AppManager appManager) {
    instance.imageLoader = appManager;
  }
}
