/*
 * Dagger factory that builds a WebFormPresenter from six providers. get() calls the constructor
 * with the repository and view, then sets the error handler, application, app manager and image
 * loader through WebFormPresenter_MembersInjector. Each get() asks every provider again and
 * returns a new presenter, so any sharing is up to the providers themselves.
 */
package app.hybrid;

import android.app.Application;

import com.brinovik.module_hybird.mvp.presenter.WebFormPresenter;
import com.brinovik.module_hybird.mvp.presenter.WebFormPresenter_MembersInjector;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import upload.UploadFileRepository;
import upload.UploadView;
import com.jess.arms.http.imageloader.ImageLoader;

public final class WebFormPresenterFactory implements Factory<WebFormPresenter> {
  /**
   * Providers are stored rather than values, so each get() resolves them at call time.
   */
  private final Provider<UploadFileRepository> modelProvider;

  private final Provider<UploadView> rootViewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public WebFormPresenterFactory(
      Provider<UploadFileRepository> modelProvider,
      Provider<UploadView> rootViewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public WebFormPresenter get() {
    // Construction has to come first because the injector setters need the instance.
    WebFormPresenter instance = newWebFormPresenter(modelProvider.get(), rootViewProvider.get());
    WebFormPresenter_MembersInjector.setRxErrorHandler(instance, rxErrorHandlerProvider.get());
    WebFormPresenter_MembersInjector.setApplication(instance, applicationProvider.get());
    WebFormPresenter_MembersInjector.setAppManager(instance, appManagerProvider.get());
    // The image loader provider supplies the value passed to setDataManager.
    WebFormPresenter_MembersInjector.setDataManager(instance, imageLoaderProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static WebFormPresenterFactory create(
      Provider<UploadFileRepository> modelProvider,
      Provider<UploadView> rootViewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new WebFormPresenterFactory(modelProvider, rootViewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider, imageLoaderProvider);
  }

  /**
   * Returns a presenter with only its constructor arguments set; none of the four members that
   * get() injects are set here.
   */
  public static WebFormPresenter newWebFormPresenter(UploadFileRepository model,
      UploadView rootView) {
    return new WebFormPresenter(model, rootView);
  }
}
