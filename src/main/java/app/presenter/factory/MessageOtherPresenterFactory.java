/*
 * Builds MessageOtherPresenter objects for Dagger. It constructs each presenter from a
 * MessageDetailModel and a MessageListView, then fills in the error handler, application, app
 * manager and image loader through MessageOtherPresenterMembersInjector. The six providers are
 * stored once by the constructor and read once each on every get() call. The static create and
 * newPresenter methods offer the two steps on their own.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.MessageOtherPresenter;
import com.brinovik.prevention.mvp.presenter.MessageOtherPresenterMembersInjector;

import app.mvp.view.MessageDetailModel;
import app.mvp.view.MessageListView;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Keeps providers, not presenters, so nothing is shared between get() results.
 */
public final class MessageOtherPresenterFactory implements Factory<MessageOtherPresenter> {
  private final Provider<MessageDetailModel> modelProvider;

  private final Provider<MessageListView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * The providers are stored as-is. A null provider only throws a NullPointerException when get()
   * uses it.
   */
  public MessageOtherPresenterFactory(
      Provider<MessageDetailModel> modelProvider,
      Provider<MessageListView> repositoryProvider,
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
   * Creates a new presenter per call, since newPresenter always uses new.
   */
  @Override
  public MessageOtherPresenter get() {
    // The constructor gets just two values. The four injected below are not yet available to it.
    MessageOtherPresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // Values are fetched and injected one after another: error handler, application, app manager,
    // image loader.
    MessageOtherPresenterMembersInjector.injectErrorHandler(instance,
        errorHandlerProvider.get());
    MessageOtherPresenterMembersInjector.injectApplication(instance,
        applicationProvider.get());
    MessageOtherPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // The ImageLoader comes from appConfigProvider. A throw from any provider so far means the
    // partly built instance is never returned.
    MessageOtherPresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Equivalent to calling the constructor with the same providers in the same order.
   */
  public static MessageOtherPresenterFactory create(
      Provider<MessageDetailModel> modelProvider,
      Provider<MessageListView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new MessageOtherPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Runs only construction. A direct caller must inject the remaining four values through
   * MessageOtherPresenterMembersInjector to end up where get() does.
   */
  public static MessageOtherPresenter newPresenter(MessageDetailModel model,
      MessageListView repository) {
    return new MessageOtherPresenter(model, repository);
  }
}
