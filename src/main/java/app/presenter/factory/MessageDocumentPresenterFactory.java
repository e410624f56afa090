/*
 * Builds MessageDocumentPresenter objects for Dagger. Each presenter is constructed from a
 * MessageCenterModel and a MessageCenterView. Four more values are then passed in one by one
 * through MessageDocumentPresenterMembersInjector: error handler, application, app manager and
 * image loader. All six providers are fixed when the factory is made, and get() consults each of
 * them once per call. The static newPresenter covers the construction half only.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.MessageDocumentPresenter;
import com.brinovik.prevention.mvp.presenter.MessageDocumentPresenterMembersInjector;

import app.mvp.view.MessageCenterModel;
import app.mvp.view.MessageCenterView;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Stores providers only, so nothing about one presenter is remembered for the next.
 */
public final class MessageDocumentPresenterFactory implements Factory<MessageDocumentPresenter> {
  private final Provider<MessageCenterModel> modelProvider;

  private final Provider<MessageCenterView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * Assigns the providers without validation. A null one surfaces as a NullPointerException at the
   * next get().
   */
  public MessageDocumentPresenterFactory(
      Provider<MessageCenterModel> modelProvider,
      Provider<MessageCenterView> repositoryProvider,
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
   * Returns a new presenter each time, because newPresenter always uses new.
   */
  @Override
  public MessageDocumentPresenter get() {
    // The presenter exists before the four injected values are fetched, so its constructor cannot
    // have received them from this factory.
    MessageDocumentPresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // Injection order is error handler, application, app manager, image loader, and each provider
    // is read just before its value is injected.
    MessageDocumentPresenterMembersInjector.injectErrorHandler(instance,
        errorHandlerProvider.get());
    MessageDocumentPresenterMembersInjector.injectApplication(instance,
        applicationProvider.get());
    MessageDocumentPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // The value from appConfigProvider is the ImageLoader. If any provider throws along the way,
    // the partially set up instance never leaves this method.
    MessageDocumentPresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Does no more than the constructor, with the providers in the same order.
   */
  public static MessageDocumentPresenterFactory create(
      Provider<MessageCenterModel> modelProvider,
      Provider<MessageCenterView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new MessageDocumentPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Builds the bare presenter. A direct caller wanting the same result as get() must also inject
   * the four values through MessageDocumentPresenterMembersInjector.
   */
  public static MessageDocumentPresenter newPresenter(MessageCenterModel model,
      MessageCenterView repository) {
    return new MessageDocumentPresenter(model, repository);
  }
}
