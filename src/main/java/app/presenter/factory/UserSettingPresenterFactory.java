/*
 * Builds UserSettingPresenter objects for Dagger. It constructs each presenter from a
 * ModelPlaceholder and a TaskView, then injects the error handler, application, app manager and
 * image loader through UserSettingPresenterMembersInjector. The six providers are stored once, and
 * each get() call reads every one of them a single time. The static create and newPresenter
 * methods expose the factory step and the bare construction step.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.UserSettingPresenter;
import com.brinovik.prevention.mvp.presenter.UserSettingPresenterMembersInjector;

import app.mvp.view.ModelPlaceholder;
import app.mvp.view.TaskView;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Holds providers only, so no presenter is kept or reused between calls.
 */
public final class UserSettingPresenterFactory implements Factory<UserSettingPresenter> {
  private final Provider<ModelPlaceholder> modelProvider;

  private final Provider<TaskView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * Stores the providers without checking them. A null provider shows up as a NullPointerException
   * only during get().
   */
  public UserSettingPresenterFactory(
      Provider<ModelPlaceholder> modelProvider,
      Provider<TaskView> repositoryProvider,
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
   * Yields a new presenter per call, because newPresenter always uses new.
   */
  @Override
  public UserSettingPresenter get() {
    // Only two values go to the constructor, so the presenter's constructor cannot have the four
    // values injected afterwards.
    UserSettingPresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // Each provider below is read immediately before its value is injected, in the order error
    // handler, application, app manager, image loader.
    UserSettingPresenterMembersInjector.injectErrorHandler(instance,
        errorHandlerProvider.get());
    UserSettingPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    UserSettingPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // The ImageLoader comes from appConfigProvider. A throw from any provider up to here means the
    // half-injected instance is never returned.
    UserSettingPresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Has the same effect as the constructor with these six providers.
   */
  public static UserSettingPresenterFactory create(
      Provider<ModelPlaceholder> modelProvider,
      Provider<TaskView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new UserSettingPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Performs construction only. A direct caller must inject the remaining four values through
   * UserSettingPresenterMembersInjector to match get().
   */
  public static UserSettingPresenter newPresenter(ModelPlaceholder model, TaskView repository) {
    return new UserSettingPresenter(model, repository);
  }
}
