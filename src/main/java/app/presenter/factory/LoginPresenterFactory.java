package app.presenter.factory;

import android.app.Application;

import app.mvp.view.ItemListView;
import app.mvp.view.SessionModel;

import com.brinovik.prevention.mvp.presenter.LoginPresenter;
import com.brinovik.prevention.mvp.presenter.LoginPresenterMembersInjector;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

/**
 * LoginPresenter receives model and view in its constructor; the other four are injected once it
 * exists.
 */
public final class LoginPresenterFactory implements b_2<LoginPresenter> {
  private final a_2<SessionModel> modelProvider;

  private final a_2<ItemListView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> imageLoaderProvider;

  private final a_2<t3.e> appManagerProvider;

  /**
   * Nothing is null-checked; a null source only fails, as a NullPointerException, when get() calls
   * it.
   */
  public LoginPresenterFactory(a_2<SessionModel> modelProvider,
      a_2<ItemListView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Every call yields a separate presenter and calls each source once.
   */
  @Override
  public LoginPresenter get() {
    LoginPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Injection follows construction, so the LoginPresenter constructor cannot use these four.
    LoginPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    LoginPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    LoginPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    LoginPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static LoginPresenterFactory create(a_2<SessionModel> modelProvider,
      a_2<ItemListView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    return new LoginPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Returns a presenter without the four injected members; direct callers must set them.
   */
  public static LoginPresenter newInstance(SessionModel model, ItemListView view) {
    return new LoginPresenter(model, view);
  }
}
