/*
 * Supplies LoginFacePresenter instances to dependency injection. Six providers are held by the
 * factory, and get() resolves one value from each and forwards them to newInstance, which runs the
 * presenter constructor. create wraps given providers in a new factory, and newInstance can also
 * be called directly with values that are already resolved.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.contract.LoginFaceContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class LoginFacePresenter_Factory implements Factory<LoginFacePresenter> {
  private final Provider<LoginFaceContract.Model> modelProvider;

  private final Provider<LoginFaceContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> handlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Keeps the providers without calling them, so no dependency is created until get() is invoked.
   */
  public LoginFacePresenter_Factory(Provider<LoginFaceContract.Model> modelProvider,
      Provider<LoginFaceContract.View> rootViewProvider,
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
  public LoginFacePresenter get() {
    // A fresh presenter is built on every call; sharing of the injected values depends on the
    // scoping of each provider.
    return newInstance(modelProvider.get(), rootViewProvider.get(), handlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static LoginFacePresenter_Factory create(
      Provider<LoginFaceContract.Model> modelProvider,
      Provider<LoginFaceContract.View> rootViewProvider,
      Provider<RxErrorHandler> handlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    return new LoginFacePresenter_Factory(modelProvider, rootViewProvider, handlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public static LoginFacePresenter newInstance(LoginFaceContract.Model model,
      LoginFaceContract.View rootView, RxErrorHandler handler, Application application,
      ImageLoader imageLoader, AppManager appManager) {
    // Unlike several sibling factories, this constructor takes imageLoader before appManager, so
    // the arguments pass through in the same order as this method's parameters.
    return new LoginFacePresenter(model, rootView, handler, application, imageLoader, appManager);
  }
}
