/*
 * Creates SettingPwdPresenter instances for dependency injection. Six providers are kept, and each
 * get() call resolves one value from every provider and forwards them to newInstance, which calls
 * the presenter constructor. create packages given providers into a factory, and newInstance
 * builds a presenter from values the caller already has.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.contract.SettingPwdContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SettingPwdPresenter_Factory implements Factory<SettingPwdPresenter> {
  private final Provider<SettingPwdContract.Model> modelProvider;

  private final Provider<SettingPwdContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> handlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Holds the providers without querying them, so no dependency is built while the factory is
   * constructed.
   */
  public SettingPwdPresenter_Factory(Provider<SettingPwdContract.Model> modelProvider,
      Provider<SettingPwdContract.View> rootViewProvider,
      Provider<RxErrorHandler> handlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.handlerProvider = handlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public SettingPwdPresenter get() {
    // A new presenter comes back on each call; whether the model, view and helpers are reused
    // depends on provider scoping.
    return newInstance(modelProvider.get(), rootViewProvider.get(), handlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static SettingPwdPresenter_Factory create(
      Provider<SettingPwdContract.Model> modelProvider,
      Provider<SettingPwdContract.View> rootViewProvider,
      Provider<RxErrorHandler> handlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    return new SettingPwdPresenter_Factory(modelProvider, rootViewProvider, handlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public static SettingPwdPresenter newInstance(SettingPwdContract.Model model,
      SettingPwdContract.View rootView, RxErrorHandler handler, Application application,
      ImageLoader imageLoader, AppManager appManager) {
    // Passes appManager ahead of imageLoader because the presenter constructor declares them in
    // that order, the reverse of this method's parameters.
    return new SettingPwdPresenter(model, rootView, handler, application, appManager, imageLoader);
  }
}
