/*
 * Produces SiginPresenter instances for dependency injection. The factory keeps six providers, and
 * get() resolves one value from each and hands them to newInstance, which calls the presenter
 * constructor. create wraps a set of providers in a new factory, while newInstance builds a
 * presenter from already resolved values.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.contract.SiginContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SiginPresenter_Factory implements Factory<SiginPresenter> {
  private final Provider<SiginContract.Model> modelProvider;

  private final Provider<SiginContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> handlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Only keeps the providers; values are resolved later, on each get() call.
   */
  public SiginPresenter_Factory(Provider<SiginContract.Model> modelProvider,
      Provider<SiginContract.View> rootViewProvider, Provider<RxErrorHandler> handlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.handlerProvider = handlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public SiginPresenter get() {
    // Each call constructs a separate presenter; sharing of injected values follows the scope of
    // each provider.
    return newInstance(modelProvider.get(), rootViewProvider.get(), handlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static SiginPresenter_Factory create(Provider<SiginContract.Model> modelProvider,
      Provider<SiginContract.View> rootViewProvider, Provider<RxErrorHandler> handlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new SiginPresenter_Factory(modelProvider, rootViewProvider, handlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public static SiginPresenter newInstance(SiginContract.Model model, SiginContract.View rootView,
      RxErrorHandler handler, Application application, ImageLoader imageLoader,
      AppManager appManager) {
    // The constructor takes appManager before imageLoader, so the two are swapped relative to this
    // method's parameter list.
    return new SiginPresenter(model, rootView, handler, application, appManager, imageLoader);
  }
}
