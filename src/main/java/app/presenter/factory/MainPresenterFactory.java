/*
 * Creates a MainPresenter on each get call from a PermissionModel and a MenuView, then passes it
 * an RxErrorHandler, the Application, an ImageLoader and an AppManager through
 * MainPresenterMembersInjector. The factory keeps only the six providers it was built with and
 * holds no presenter. Two get calls therefore make two separate presenters, each with whatever the
 * providers return at that time.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.MenuView;
import app.mvp.view.PermissionModel;

import com.brinovik.prevention.mvp.presenter.MainPresenter;
import com.brinovik.prevention.mvp.presenter.MainPresenterMembersInjector;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final Provider<PermissionModel> modelProvider;

  private final Provider<MenuView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * No provider is called here, so building the factory triggers no dependency lookups.
   */
  public MainPresenterFactory(Provider<PermissionModel> modelProvider,
      Provider<MenuView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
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
  public MainPresenter get() {
    // Construction goes through newInstance, so get and direct callers share one constructor call.
    MainPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Injection order is fixed: error handler, application, image loader, then app manager, with
    // each provider asked once per get.
    MainPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    MainPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    MainPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    MainPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static MainPresenterFactory create(Provider<PermissionModel> modelProvider,
      Provider<MenuView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new MainPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Supplies only the constructor arguments; a presenter made here is not given the four services
   * that get hands over.
   */
  public static MainPresenter newInstance(PermissionModel model, MenuView view) {
    return new MainPresenter(model, view);
  }
}
