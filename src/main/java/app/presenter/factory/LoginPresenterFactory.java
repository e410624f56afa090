/*
 * Builds a LoginPresenter from a SessionModel and an ItemListView, then hands it an
 * RxErrorHandler, the Application, an ImageLoader and an AppManager through
 * LoginPresenterMembersInjector. The six providers are stored once, either by the constructor or
 * by create. Each call to get asks every provider for one value.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.ItemListView;
import app.mvp.view.SessionModel;

import com.brinovik.prevention.mvp.presenter.LoginPresenter;
import com.brinovik.prevention.mvp.presenter.LoginPresenterMembersInjector;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<SessionModel> modelProvider;

  private final Provider<ItemListView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Stores the providers without null checks, so a null provider surfaces only as a
   * NullPointerException when get calls it.
   */
  public LoginPresenterFactory(Provider<SessionModel> modelProvider,
      Provider<ItemListView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public LoginPresenter get() {
    // Java evaluates these arguments left to right, so the model provider is asked before the view
    // provider; if either throws, no presenter is built.
    LoginPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // These injections run after the constructor returns, so nothing they pass in is available
    // inside the LoginPresenter constructor.
    LoginPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    LoginPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    LoginPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    LoginPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static LoginPresenterFactory create(Provider<SessionModel> modelProvider,
      Provider<ItemListView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new LoginPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Passes only the model and view; this method does not supply the four services that get adds
   * afterwards.
   */
  public static LoginPresenter newInstance(SessionModel model, ItemListView view) {
    return new LoginPresenter(model, view);
  }
}
