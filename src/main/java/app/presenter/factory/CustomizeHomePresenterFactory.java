/*
 * Builds CustomizeHomePresenter objects for Dagger. It takes one value from each of six providers
 * and passes all six straight into the presenter's constructor. The constructor only stores the
 * providers, and get() reads all six on each call. The static create and newPresenter methods
 * expose those two steps separately.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.CustomizeHomePresenter;

import app.mvp.view.HomeModel;
import app.mvp.view.ReportView;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Holds providers only and never a built presenter, so no presenter state carries over between
 * get() calls.
 */
public final class CustomizeHomePresenterFactory implements Factory<CustomizeHomePresenter> {
  private final Provider<HomeModel> modelProvider;

  private final Provider<ReportView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Despite its name, this provider supplies the ImageLoader, which becomes the last constructor
   * argument, appConfig.
   */
  private final Provider<ImageLoader> appConfigProvider;

  /**
   * Stores the six providers without checking them. A null provider fails with a
   * NullPointerException only when get() reaches it.
   */
  public CustomizeHomePresenterFactory(
      Provider<HomeModel> modelProvider,
      Provider<ReportView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Returns a new presenter on every call, because newPresenter always uses new. Whether
   * presenters share the same dependency objects depends on what the providers return.
   */
  @Override
  public CustomizeHomePresenter get() {
    // Java evaluates arguments left to right, so the providers are asked in field order, model
    // first and image loader last. If any of them throws, no presenter is made.
    return newPresenter(
        modelProvider.get(),
        repositoryProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        appManagerProvider.get(),
        appConfigProvider.get());
  }

  /**
   * Gives the same result as calling the constructor with the same six providers in the same
   * order.
   */
  public static CustomizeHomePresenterFactory create(
      Provider<HomeModel> modelProvider,
      Provider<ReportView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new CustomizeHomePresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Builds a presenter from ready values, so get() and any direct caller share one construction
   * path.
   */
  public static CustomizeHomePresenter newPresenter(
      HomeModel model,
      ReportView repository,
      RxErrorHandler errorHandler,
      Application application,
      AppManager appManager,
      ImageLoader appConfig) {
    return new CustomizeHomePresenter(
        model, repository, errorHandler, application, appManager, appConfig);
  }
}
