/*
 * Builds LoginFacePresenter objects for Dagger. It reads one value from each of six stored
 * providers and passes all of them to the presenter's constructor at once. Nothing is injected
 * afterwards, so the presenter holds every dependency as soon as it exists. The static create and
 * newPresenter methods split the same work into making the factory and making a presenter.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.LoginFacePresenter;

import app.mvp.view.ContactView;
import app.mvp.view.CredentialModel;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Stores only providers, so repeated get() calls share no presenter state.
 */
public final class LoginFacePresenterFactory implements Factory<LoginFacePresenter> {
  private final Provider<CredentialModel> modelProvider;

  private final Provider<ContactView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Named appConfigProvider but supplies the ImageLoader, which is handed on as the appConfig
   * argument.
   */
  private final Provider<ImageLoader> appConfigProvider;

  /**
   * No null checks are made here. A null provider shows up as a NullPointerException only when
   * get() runs.
   */
  public LoginFacePresenterFactory(
      Provider<CredentialModel> modelProvider,
      Provider<ContactView> repositoryProvider,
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
   * Each call creates a new presenter, because newPresenter always uses new.
   */
  @Override
  public LoginFacePresenter get() {
    // Arguments are evaluated left to right, so the model provider is asked first and the image
    // loader last. A throwing provider means no presenter is made.
    return newPresenter(
        modelProvider.get(),
        repositoryProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        appManagerProvider.get(),
        appConfigProvider.get());
  }

  /**
   * Equivalent to invoking the constructor with the same providers in the same order.
   */
  public static LoginFacePresenterFactory create(
      Provider<CredentialModel> modelProvider,
      Provider<ContactView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new LoginFacePresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Lets callers build a presenter from ready values without any providers. get() relies on it so
   * there is one construction path.
   */
  public static LoginFacePresenter newPresenter(
      CredentialModel model,
      ContactView repository,
      RxErrorHandler errorHandler,
      Application application,
      AppManager appManager,
      ImageLoader appConfig) {
    return new LoginFacePresenter(
        model, repository, errorHandler, application, appManager, appConfig);
  }
}
