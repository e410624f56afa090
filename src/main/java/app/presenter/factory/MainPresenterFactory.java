package app.presenter.factory;

import android.app.Application;

import app.mvp.view.MenuView;
import app.mvp.view.PermissionModel;

import com.brinovik.prevention.mvp.presenter.MainPresenter;
import com.brinovik.prevention.mvp.presenter.MainPresenterMembersInjector;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

/**
 * Constructor takes model and view; error handler, application, image loader and app manager are
 * injected later.
 */
public final class MainPresenterFactory implements b_2<MainPresenter> {
  private final a_2<PermissionModel> modelProvider;

  private final a_2<MenuView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> imageLoaderProvider;

  private final a_2<t3.e> appManagerProvider;

  /**
   * Stored without checks; a null source throws NullPointerException only when get() reaches it.
   */
  public MainPresenterFactory(a_2<PermissionModel> modelProvider,
      a_2<MenuView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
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
   * No instance is reused: each call builds a presenter and queries all six sources.
   */
  @Override
  public MainPresenter get() {
    MainPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Runs after the constructor, so the MainPresenter constructor sees none of these four.
    MainPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    MainPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    MainPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    MainPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static MainPresenterFactory create(a_2<PermissionModel> modelProvider,
      a_2<MenuView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    return new MainPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Only model and view; the four injected members remain unset here.
   */
  public static MainPresenter newInstance(PermissionModel model, MenuView view) {
    return new MainPresenter(model, view);
  }
}
