/*
 * Builds ResetPwdPresenter objects for Dagger in two stages. First it constructs the presenter
 * from a PasswordRecoveryModel and a ProgressView. Then it hands over the error handler,
 * application, app manager and image loader through ResetPwdPresenterMembersInjector. The
 * constructor holds the six providers, and every get() call reads each of them once. create and
 * newPresenter expose the factory-building and presenter-building steps independently.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.ResetPwdPresenter;
import com.brinovik.prevention.mvp.presenter.ResetPwdPresenterMembersInjector;

import app.mvp.view.PasswordRecoveryModel;
import app.mvp.view.ProgressView;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Stores providers only, so each get() result is independent of earlier ones.
 */
public final class ResetPwdPresenterFactory implements Factory<ResetPwdPresenter> {
  private final Provider<PasswordRecoveryModel> modelProvider;

  private final Provider<ProgressView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * No provider is checked here. A null one causes a NullPointerException the first time get()
   * calls it.
   */
  public ResetPwdPresenterFactory(
      Provider<PasswordRecoveryModel> modelProvider,
      Provider<ProgressView> repositoryProvider,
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
   * Returns a new presenter on every call, because newPresenter always uses new.
   */
  @Override
  public ResetPwdPresenter get() {
    // Only two values reach the constructor, so code inside it cannot have received the four
    // injected afterwards.
    ResetPwdPresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // Each of the four providers is read right before its value is passed in, in the order error
    // handler, application, app manager, image loader.
    ResetPwdPresenterMembersInjector.injectErrorHandler(
        instance, errorHandlerProvider.get());
    ResetPwdPresenterMembersInjector.injectApplication(
        instance, applicationProvider.get());
    ResetPwdPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // appConfigProvider supplies the ImageLoader. If any provider throws before this returns, the
    // unfinished instance is dropped.
    ResetPwdPresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Gives the same factory the constructor would for the same arguments.
   */
  public static ResetPwdPresenterFactory create(
      Provider<PasswordRecoveryModel> modelProvider,
      Provider<ProgressView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new ResetPwdPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Only the construction stage. Callers using it directly must inject the other four values
   * through ResetPwdPresenterMembersInjector to match get().
   */
  public static ResetPwdPresenter newPresenter(PasswordRecoveryModel model,
      ProgressView repository) {
    return new ResetPwdPresenter(model, repository);
  }
}
