/*
 * Builds MessageNewsPresenter objects for Dagger. Each presenter is created from a
 * MessageListModel and a MessageNoticeView. It is then given the error handler, application, app
 * manager and image loader through MessageNewsPresenterMembersInjector. The constructor captures
 * six providers, each get() call reads each one once, and create and newPresenter expose the
 * factory-building and presenter-building steps separately.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.MessageNewsPresenter;
import com.brinovik.prevention.mvp.presenter.MessageNewsPresenterMembersInjector;

import app.mvp.view.MessageListModel;
import app.mvp.view.MessageNoticeView;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Only providers are kept, so get() calls share no presenter instance.
 */
public final class MessageNewsPresenterFactory implements Factory<MessageNewsPresenter> {
  private final Provider<MessageListModel> modelProvider;

  private final Provider<MessageNoticeView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * Stores the six providers unchecked. A null one is only noticed, as a NullPointerException,
   * when get() calls it.
   */
  public MessageNewsPresenterFactory(
      Provider<MessageListModel> modelProvider,
      Provider<MessageNoticeView> repositoryProvider,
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
   * Always returns a new presenter, since newPresenter always uses new.
   */
  @Override
  public MessageNewsPresenter get() {
    // Only the model and repository go to the constructor. The other four arrive afterwards, so
    // the constructor cannot depend on them.
    MessageNewsPresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // Each remaining provider is queried immediately before its injection, in the order error
    // handler, application, app manager, image loader.
    MessageNewsPresenterMembersInjector.injectErrorHandler(instance,
        errorHandlerProvider.get());
    MessageNewsPresenterMembersInjector.injectApplication(instance,
        applicationProvider.get());
    MessageNewsPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // appConfigProvider provides the ImageLoader. Should any provider throw before this point, the
    // instance is discarded rather than returned half set up.
    MessageNewsPresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Produces exactly what the constructor would for the same six providers.
   */
  public static MessageNewsPresenterFactory create(
      Provider<MessageListModel> modelProvider,
      Provider<MessageNoticeView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new MessageNewsPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Construction step only. To match get(), a direct caller must inject the remaining four values
   * through MessageNewsPresenterMembersInjector.
   */
  public static MessageNewsPresenter newPresenter(MessageListModel model,
      MessageNoticeView repository) {
    return new MessageNewsPresenter(model, repository);
  }
}
