package app.presenter.factory;

import android.app.Application;

import app.mvp.view.MessageNotifyView;
import app.mvp.view.MessageSyncModel;

import com.brinovik.prevention.mvp.presenter.MessageWorkPresenter;
import com.brinovik.prevention.mvp.presenter.MessageWorkPresenterMembersInjector;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

/**
 * Model and view go to the presenter's constructor; the other four sources are set on it
 * afterwards.
 */
public final class MessageWorkPresenterFactory implements b_2<MessageWorkPresenter> {
  private final a_2<MessageSyncModel> modelProvider;

  private final a_2<MessageNotifyView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> imageLoaderProvider;

  private final a_2<t3.e> appManagerProvider;

  /**
   * No null checks here: a null source only fails, with a NullPointerException, once get() calls
   * it.
   */
  public MessageWorkPresenterFactory(a_2<MessageSyncModel> modelProvider, a_2<MessageNotifyView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider, a_2<t3.e> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Every call builds a new presenter, asking each source once.
   */
  @Override
  public MessageWorkPresenter get() {
    MessageWorkPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Set only after the constructor returns, so the constructor never receives these four.
    MessageWorkPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    MessageWorkPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    MessageWorkPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    MessageWorkPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static MessageWorkPresenterFactory create(a_2<MessageSyncModel> modelProvider,
      a_2<MessageNotifyView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    return new MessageWorkPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Sets only model and view; callers using this directly must inject the other four.
   */
  public static MessageWorkPresenter newInstance(MessageSyncModel model,
      MessageNotifyView view) {
    return new MessageWorkPresenter(model, view);
  }
}
