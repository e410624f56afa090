/*
 * Builds ForgetPwdPresenter objects for Dagger in two stages. First the presenter is constructed
 * from the model and repository values alone. Then the error handler, application, app manager and
 * image loader are handed to it one by one through ForgetPwdPresenterMembersInjector. The
 * constructor keeps the six providers, and each get() call reads every one of them once.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.ForgetPwdPresenter;
import com.brinovik.prevention.mvp.presenter.ForgetPwdPresenterMembersInjector;

import app.mvp.view.FeedbackView;
import app.mvp.view.HelpModel;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

public final class ForgetPwdPresenterFactory implements Factory<ForgetPwdPresenter> {
  private final Provider<HelpModel> modelProvider;

  private final Provider<FeedbackView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * Keeps the providers unchecked. A null one fails with a NullPointerException only once get()
   * calls it.
   */
  public ForgetPwdPresenterFactory(
      Provider<HelpModel> modelProvider,
      Provider<FeedbackView> repositoryProvider,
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
  public ForgetPwdPresenter get() {
    // Only two values reach the constructor, so code running inside the presenter's constructor
    // cannot have received the other four from this factory.
    ForgetPwdPresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // Each remaining provider is read just before its value is handed over, in the order error
    // handler, application, app manager, image loader.
    ForgetPwdPresenterMembersInjector.injectErrorHandler(
        instance, errorHandlerProvider.get());
    ForgetPwdPresenterMembersInjector.injectApplication(
        instance, applicationProvider.get());
    ForgetPwdPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // appConfigProvider holds the ImageLoader, which is why it feeds injectImageLoader. If any
    // provider above throws, the partly filled instance is dropped and never returned.
    ForgetPwdPresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Gives the same result as calling the constructor with the same arguments in the same order.
   */
  public static ForgetPwdPresenterFactory create(
      Provider<HelpModel> modelProvider,
      Provider<FeedbackView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new ForgetPwdPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Runs only the construction stage. To match what get() produces, a direct caller must pass the
   * other four values through ForgetPwdPresenterMembersInjector itself.
   */
  public static ForgetPwdPresenter newPresenter(HelpModel model, FeedbackView repository) {
    return new ForgetPwdPresenter(model, repository);
  }
}
