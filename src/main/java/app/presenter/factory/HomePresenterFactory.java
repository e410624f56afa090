/*
 * Builds HomePresenter objects for Dagger. It constructs each presenter from a MenuModel and a
 * WorkbenchView taken from two providers. It then passes the error handler, application, app
 * manager and image loader into the new instance through HomePresenterMembersInjector. The six
 * providers are fixed when the factory is created, and every get() call reads each of them once.
 */
package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.HomePresenter;
import com.brinovik.prevention.mvp.presenter.HomePresenterMembersInjector;

import app.mvp.view.MenuModel;
import app.mvp.view.WorkbenchView;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Keeps no presenter between calls; only the providers are stored.
 */
public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final Provider<MenuModel> modelProvider;

  private final Provider<WorkbenchView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * Stores the providers as given. A null one only fails, with a NullPointerException, when get()
   * first calls it.
   */
  public HomePresenterFactory(
      Provider<MenuModel> modelProvider,
      Provider<WorkbenchView> repositoryProvider,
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
   * Every call yields a fresh presenter, since newPresenter always uses new.
   */
  @Override
  public HomePresenter get() {
    // The presenter is built before any of the four injected values are fetched, so its
    // constructor cannot use them.
    HomePresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // The injections run in a fixed order, error handler, application, app manager, image loader,
    // and each provider is read right before its own injection.
    HomePresenterMembersInjector.injectErrorHandler(instance,
        errorHandlerProvider.get());
    HomePresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    HomePresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // The ImageLoader comes from appConfigProvider. If this or an earlier provider throws, the
    // half-filled instance is never returned.
    HomePresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Static shortcut that does nothing beyond calling the constructor with the same six providers.
   */
  public static HomePresenterFactory create(
      Provider<MenuModel> modelProvider,
      Provider<WorkbenchView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new HomePresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  /**
   * Covers only the constructor step. A direct caller must supply the four other values through
   * HomePresenterMembersInjector to match get().
   */
  public static HomePresenter newPresenter(MenuModel model, WorkbenchView repository) {
    return new HomePresenter(model, repository);
  }
}
