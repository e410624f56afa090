/*
 * Builds SearchResultPresenter objects for Dagger. It reads one value from each of six stored
 * providers and passes all six to the presenter's constructor in a single call. Nothing is
 * injected afterwards, so the presenter holds every dependency from the moment it exists. create
 * builds the factory, and newPresenter builds a presenter from values the caller already has.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.SearchResultPresenter;

import app.mvp.view.TaskListView;
import app.mvp.view.ZjVisitModel;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Keeps the providers only, so get() calls share no presenter state.
 */
public final class SearchResultPresenterFactory implements Factory<SearchResultPresenter> {
  private final Provider<ZjVisitModel> modelProvider;

  private final Provider<TaskListView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Supplies the ImageLoader despite its name, passed on as the appConfig argument.
   */
  private final Provider<ImageLoader> appConfigProvider;

  /**
   * The providers are stored without null checks. A null one fails with a NullPointerException
   * only when get() runs.
   */
  public SearchResultPresenterFactory(
      Provider<ZjVisitModel> modelProvider,
      Provider<TaskListView> repositoryProvider,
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
   * Always returns a new presenter, because newPresenter always uses new.
   */
  @Override
  public SearchResultPresenter get() {
    // Java evaluates these arguments left to right, so the model provider is asked first and the
    // image loader last. Any provider throwing means no presenter is made.
    return newPresenter(
        modelProvider.get(),
        repositoryProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        appManagerProvider.get(),
        appConfigProvider.get());
  }

  /**
   * Same as calling the constructor with these providers in this order.
   */
  public static SearchResultPresenterFactory create(
      Provider<ZjVisitModel> modelProvider,
      Provider<TaskListView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new SearchResultPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Builds a presenter straight from values, so get() and direct callers use one construction
   * path.
   */
  public static SearchResultPresenter newPresenter(
      ZjVisitModel model,
      TaskListView repository,
      RxErrorHandler errorHandler,
      Application application,
      AppManager appManager,
      ImageLoader appConfig) {
    return new SearchResultPresenter(
        model, repository, errorHandler, application, appManager, appConfig);
  }
}
