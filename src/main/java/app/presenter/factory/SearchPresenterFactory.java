/*
 * Builds SearchPresenter objects for Dagger. It creates each presenter from a TagRecordModel and a
 * SplashView, then injects the error handler, application, app manager and image loader through
 * SearchPresenterMembersInjector. The six providers are set once in the constructor, and get()
 * calls each of them once per presenter. The static create and newPresenter methods expose
 * building the factory and building a bare presenter.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.SearchPresenter;
import com.brinovik.prevention.mvp.presenter.SearchPresenterMembersInjector;

import app.mvp.view.SplashView;
import app.mvp.view.TagRecordModel;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Holds only providers and never caches a presenter.
 */
public final class SearchPresenterFactory implements Factory<SearchPresenter> {
  private final Provider<TagRecordModel> modelProvider;

  private final Provider<SplashView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * Saves the providers without checks. A null provider triggers a NullPointerException only when
   * get() reaches it.
   */
  public SearchPresenterFactory(
      Provider<TagRecordModel> modelProvider,
      Provider<SplashView> repositoryProvider,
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
   * Each call makes a new presenter, since newPresenter always uses new.
   */
  @Override
  public SearchPresenter get() {
    // The presenter is constructed before the four injected values are fetched, so its constructor
    // cannot see them.
    SearchPresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // Injections follow a fixed order: error handler, application, app manager, image loader. Each
    // provider is read just before its injection.
    SearchPresenterMembersInjector.injectErrorHandler(instance,
        errorHandlerProvider.get());
    SearchPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    SearchPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // The ImageLoader is taken from appConfigProvider. If any provider throws, the partly injected
    // instance is not returned.
    SearchPresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Static alternative to the constructor with identical effect.
   */
  public static SearchPresenterFactory create(
      Provider<TagRecordModel> modelProvider,
      Provider<SplashView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new SearchPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Does the construction half only. A direct caller must also inject the four values through
   * SearchPresenterMembersInjector to get what get() returns.
   */
  public static SearchPresenter newPresenter(TagRecordModel model, SplashView repository) {
    return new SearchPresenter(model, repository);
  }
}
