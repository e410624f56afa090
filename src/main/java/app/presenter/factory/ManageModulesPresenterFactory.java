/*
 * Turns a CacheModel and a ManageView into a ManageModulesPresenter, then completes it with an
 * RxErrorHandler, the Application, an ImageLoader and an AppManager via
 * ManageModulesPresenterMembersInjector. Both create and the constructor just record the six
 * providers. get does all the work: it reads each provider exactly once and returns a presenter
 * that is new on every call.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.CacheModel;
import app.mvp.view.ManageView;

import com.brinovik.prevention.mvp.presenter.ManageModulesPresenter;
import com.brinovik.prevention.mvp.presenter.ManageModulesPresenterMembersInjector;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public final class ManageModulesPresenterFactory implements Factory<ManageModulesPresenter> {
  /**
   * Read once per get; the factory keeps no model of its own between calls.
   */
  private final Provider<CacheModel> modelProvider;

  private final Provider<ManageView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Providers are kept as passed, including null, which would fail only at the next get.
   */
  public ManageModulesPresenterFactory(Provider<CacheModel> modelProvider,
      Provider<ManageView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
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
  public ManageModulesPresenter get() {
    // The model is fetched first and then the view, following Java's left-to-right argument order.
    ManageModulesPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Runs after construction, so the ManageModulesPresenter constructor cannot use anything
    // injected from here on.
    ManageModulesPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    ManageModulesPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    ManageModulesPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    ManageModulesPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static ManageModulesPresenterFactory create(Provider<CacheModel> modelProvider,
      Provider<ManageView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new ManageModulesPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Only the model and view go in; the four services that get injects are not passed by this
   * method.
   */
  public static ManageModulesPresenter newInstance(CacheModel model, ManageView view) {
    return new ManageModulesPresenter(model, view);
  }
}
