/*
 * Builds SiginUpdatePresenter instances for Dagger from six providers: the model, the view, an
 * RxErrorHandler, the Application, an ImageLoader and an AppManager. create wraps the providers in
 * a factory, get draws one value from each and hands them to newInstance, and newInstance calls
 * the presenter constructor directly, so code that already holds the values can skip the
 * providers.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.contract.SiginUpdateContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SiginUpdatePresenter_Factory implements Factory<SiginUpdatePresenter> {
  private final Provider<SiginUpdateContract.Model> modelProvider;

  private final Provider<SiginUpdateContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> handlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Only stores the providers; none of them is queried until get is called, so a provider that
   * cannot yet supply its value does no harm here.
   */
  public SiginUpdatePresenter_Factory(Provider<SiginUpdateContract.Model> modelProvider,
      Provider<SiginUpdateContract.View> rootViewProvider,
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
  public SiginUpdatePresenter get() {
    // Each provider is asked once per call. The argument order must match newInstance
    // exactly, because all six are passed by position.
    return newInstance(modelProvider.get(), rootViewProvider.get(), handlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  /**
   * Gives the same result as calling the constructor, and returns a new factory on each call, so
   * two calls never share one.
   */
  public static SiginUpdatePresenter_Factory create(
      Provider<SiginUpdateContract.Model> modelProvider,
      Provider<SiginUpdateContract.View> rootViewProvider,
      Provider<RxErrorHandler> handlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    return new SiginUpdatePresenter_Factory(modelProvider, rootViewProvider, handlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public static SiginUpdatePresenter newInstance(SiginUpdateContract.Model model,
      SiginUpdateContract.View rootView, RxErrorHandler handler, Application application,
      ImageLoader imageLoader, AppManager appManager) {
    // The constructor takes appManager before imageLoader, the reverse of this method's parameter
    // order, so the last two arguments are passed in swapped order.
    return new SiginUpdatePresenter(model, rootView, handler, application, appManager, imageLoader);
  }
}
