/*
 * Builds CustomizeHomePresenter instances for dependency injection. The factory holds six
 * providers, and each get() call pulls one value from every provider and hands them to
 * newInstance, which calls the presenter constructor. create wraps a set of providers in a
 * factory, while newInstance builds a presenter directly from values that are already resolved.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.contract.CustomizeHomeContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CustomizeHomePresenter_Factory implements Factory<CustomizeHomePresenter> {
  private final Provider<CustomizeHomeContract.Model> modelProvider;

  private final Provider<CustomizeHomeContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> handlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Only stores the providers; none is queried until get() runs, so building the factory creates
   * no dependency.
   */
  public CustomizeHomePresenter_Factory(Provider<CustomizeHomeContract.Model> modelProvider,
      Provider<CustomizeHomeContract.View> rootViewProvider,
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
  public CustomizeHomePresenter get() {
    // Each call creates a new presenter; whether the model, view and other values are shared
    // between presenters depends on how their providers are scoped.
    return newInstance(modelProvider.get(), rootViewProvider.get(), handlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static CustomizeHomePresenter_Factory create(
      Provider<CustomizeHomeContract.Model> modelProvider,
      Provider<CustomizeHomeContract.View> rootViewProvider,
      Provider<RxErrorHandler> handlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    return new CustomizeHomePresenter_Factory(modelProvider, rootViewProvider, handlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Lets callers build a presenter without going through providers, for example when all values
   * are already at hand.
   */
  public static CustomizeHomePresenter newInstance(CustomizeHomeContract.Model model,
      CustomizeHomeContract.View rootView, RxErrorHandler handler, Application application,
      ImageLoader imageLoader, AppManager appManager) {
    // The constructor takes appManager before imageLoader, the reverse of this method's parameter
    // order, so the two arguments are swapped here to match that signature.
    return new CustomizeHomePresenter(model, rootView, handler, application, appManager, imageLoader);
  }
}
