/*
 * Assembles a MessageWorkPresenter from a MessageSyncModel and a MessageNotifyView, then sets its
 * remaining four dependencies through MessageWorkPresenterMembersInjector: an RxErrorHandler, the
 * Application, an ImageLoader and an AppManager. The constructor and create only capture the
 * providers. Each get pulls six values, one per provider, builds the presenter through newInstance
 * and injects in a fixed order before returning.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.MessageNotifyView;
import app.mvp.view.MessageSyncModel;

import com.brinovik.prevention.mvp.presenter.MessageWorkPresenter;
import com.brinovik.prevention.mvp.presenter.MessageWorkPresenterMembersInjector;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public final class MessageWorkPresenterFactory implements Factory<MessageWorkPresenter> {
  private final Provider<MessageSyncModel> modelProvider;

  private final Provider<MessageNotifyView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Assigns each provider to its matching final field; none is called, so no dependency is
   * resolved until get.
   */
  public MessageWorkPresenterFactory(Provider<MessageSyncModel> modelProvider, Provider<MessageNotifyView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public MessageWorkPresenter get() {
    // If the model or view provider throws, the exception leaves get and no later provider is
    // asked.
    MessageWorkPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Construction comes first and injection second: the presenter exists before these four values
    // reach it, so its constructor sees none of them.
    MessageWorkPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    MessageWorkPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    MessageWorkPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    MessageWorkPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static MessageWorkPresenterFactory create(Provider<MessageSyncModel> modelProvider,
      Provider<MessageNotifyView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new MessageWorkPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Direct construction with model and view only; get shares it, so the constructor call appears
   * in one place.
   */
  public static MessageWorkPresenter newInstance(MessageSyncModel model,
      MessageNotifyView view) {
    return new MessageWorkPresenter(model, view);
  }
}
