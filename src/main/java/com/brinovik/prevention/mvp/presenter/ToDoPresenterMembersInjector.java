package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

public abstract class ToDoPresenterMembersInjector implements MembersInjector {
  public static void injectImageLoader(ToDoPresenter instance, ImageLoader imageLoader) {
    // No null check; the last call wins.
    instance.helper = imageLoader;
  }

  public static void injectApplication(ToDoPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectErrorHandler(ToDoPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(ToDoPresenter instance, AppManager appManager) {
    instance.store = appManager;
  }
}
