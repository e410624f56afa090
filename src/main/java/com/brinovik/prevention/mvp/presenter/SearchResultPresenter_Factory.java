/*
 * Provides SearchResultPresenter instances for dependency injection. The factory keeps six
 * providers; get() takes one value from each and passes them to newInstance, which invokes the
 * presenter constructor. create builds a factory around a set of providers, and newInstance builds
 * a presenter directly from values that were already resolved.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.contract.SearchResultContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SearchResultPresenter_Factory implements Factory<SearchResultPresenter> {
  private final Provider<SearchResultContract.Model> modelProvider;

  private final Provider<SearchResultContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> handlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Stores the providers only; nothing is resolved until get() is called.
   */
  public SearchResultPresenter_Factory(Provider<SearchResultContract.Model> modelProvider,
      Provider<SearchResultContract.View> rootViewProvider,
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
  public SearchResultPresenter get() {
    // Every call yields a new presenter, while whether the injected values are shared depends on
    // each provider's scope.
    return newInstance(modelProvider.get(), rootViewProvider.get(), handlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static SearchResultPresenter_Factory create(
      Provider<SearchResultContract.Model> modelProvider,
      Provider<SearchResultContract.View> rootViewProvider,
      Provider<RxErrorHandler> handlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    return new SearchResultPresenter_Factory(modelProvider, rootViewProvider, handlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public static SearchResultPresenter newInstance(SearchResultContract.Model model,
      SearchResultContract.View rootView, RxErrorHandler handler, Application application,
      ImageLoader imageLoader, AppManager appManager) {
    // The constructor expects appManager before imageLoader, so these two arguments are passed in
    // the reverse of this method's parameter order.
    return new SearchResultPresenter(model, rootView, handler, application, appManager, imageLoader);
  }
}
