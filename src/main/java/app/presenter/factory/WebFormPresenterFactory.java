/*
 * Builds WebFormPresenter objects for Dagger. It constructs each one from a UserTaskModel and a
 * UserInfoView. It then passes the error handler, application, app manager and image loader in
 * through WebFormPresenterMembersInjector. The constructor stores six providers, and every get()
 * call reads each provider once. create and newPresenter expose the factory step and the bare
 * construction step on their own.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.WebFormPresenter;
import com.brinovik.prevention.mvp.presenter.WebFormPresenterMembersInjector;

import app.mvp.view.UserInfoView;
import app.mvp.view.UserTaskModel;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Stores only providers, so each get() result is built independently.
 */
public final class WebFormPresenterFactory implements Factory<WebFormPresenter> {
  private final Provider<UserTaskModel> modelProvider;

  private final Provider<UserInfoView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * The providers are kept without validation. A null one only fails, with a NullPointerException,
   * when get() calls it.
   */
  public WebFormPresenterFactory(
      Provider<UserTaskModel> modelProvider,
      Provider<UserInfoView> repositoryProvider,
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
   * Returns a new presenter on each call, since newPresenter always uses new.
   */
  @Override
  public WebFormPresenter get() {
    // The presenter is built from two values before the other four are fetched, so its constructor
    // cannot rely on them.
    WebFormPresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // The four injections happen in a fixed order: error handler, application, app manager, image
    // loader. Each provider is read just before its own.
    WebFormPresenterMembersInjector.injectErrorHandler(instance,
        errorHandlerProvider.get());
    WebFormPresenterMembersInjector.injectApplication(instance,
        applicationProvider.get());
    WebFormPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // appConfigProvider supplies the ImageLoader. If any provider throws before this point, the
    // partly set up instance is discarded.
    WebFormPresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Gives the same factory as calling the constructor with the same providers in the same order.
   */
  public static WebFormPresenterFactory create(
      Provider<UserTaskModel> modelProvider,
      Provider<UserInfoView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new WebFormPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Only the construction step. A direct caller must inject the other four values through
   * WebFormPresenterMembersInjector to end up with what get() returns.
   */
  public static WebFormPresenter newPresenter(UserTaskModel model, UserInfoView repository) {
    return new WebFormPresenter(model, repository);
  }
}
