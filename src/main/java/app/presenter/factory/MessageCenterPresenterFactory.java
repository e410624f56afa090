/*
 * Builds MessageCenterPresenter objects for Dagger. It constructs each one from a
 * ClassifyMessageModel and a TaskReviewView. It then supplies the error handler, application, app
 * manager and image loader through MessageCenterPresenterMembersInjector. The six providers are
 * stored by the constructor, and each get() call reads every provider exactly once, in field
 * order. The static create and newPresenter methods offer the factory step and the construction
 * step on their own.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.MessageCenterPresenter;
import com.brinovik.prevention.mvp.presenter.MessageCenterPresenterMembersInjector;

import app.mvp.view.ClassifyMessageModel;
import app.mvp.view.TaskReviewView;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Holds the providers only, never a cached presenter.
 */
public final class MessageCenterPresenterFactory implements Factory<MessageCenterPresenter> {
  private final Provider<ClassifyMessageModel> modelProvider;

  private final Provider<TaskReviewView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * The providers are kept as passed. A null provider causes a NullPointerException only once
   * get() uses it.
   */
  public MessageCenterPresenterFactory(
      Provider<ClassifyMessageModel> modelProvider,
      Provider<TaskReviewView> repositoryProvider,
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
   * Produces a new presenter on every call, since newPresenter always uses new.
   */
  @Override
  public MessageCenterPresenter get() {
    // Construction sees only the model and repository values, so the presenter's constructor
    // cannot rely on the four values injected below.
    MessageCenterPresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // Remaining dependencies are fetched and injected one at a time: error handler, application,
    // app manager, then image loader.
    MessageCenterPresenterMembersInjector.injectErrorHandler(instance,
        errorHandlerProvider.get());
    MessageCenterPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    MessageCenterPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // appConfigProvider is the ImageLoader source. If any provider up to here throws, the partly
    // injected instance is dropped instead of returned.
    MessageCenterPresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Same outcome as calling the constructor directly with these six providers.
   */
  public static MessageCenterPresenterFactory create(
      Provider<ClassifyMessageModel> modelProvider,
      Provider<TaskReviewView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new MessageCenterPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Performs the construction step alone. To match get(), a direct caller must inject the other
   * four values through MessageCenterPresenterMembersInjector afterwards.
   */
  public static MessageCenterPresenter newPresenter(ClassifyMessageModel model,
      TaskReviewView repository) {
    return new MessageCenterPresenter(model, repository);
  }
}
