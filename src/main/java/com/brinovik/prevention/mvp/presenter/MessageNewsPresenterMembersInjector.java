/*
 * Static setters that copy injected collaborators into a MessageNewsPresenter. Each argument goes
 * into the m-prefixed field named after its type: mImageLoader, mApplication, mErrorHandler and
 * mAppManager. The fields are distinct, so the setters can run in any order.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class MessageNewsPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(MessageNewsPresenter instance, ImageLoader imageLoader) {
    // No null check; a second call replaces the first value.
    instance.mImageLoader = imageLoader;
  }

  public static void injectApplication(MessageNewsPresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void injectErrorHandler(MessageNewsPresenter instance,
      RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  public static void injectAppManager(MessageNewsPresenter instance,
      AppManager appManager) {
    instance.mAppManager = appManager;
  }
}
