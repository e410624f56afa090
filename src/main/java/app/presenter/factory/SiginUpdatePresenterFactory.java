/*
 * Constructs a SiginUpdatePresenter by passing all of its dependencies to the constructor: a
 * SignUploadModel, an ErrorView, an RxErrorHandler, the Application, an ImageLoader and an
 * AppManager. Nothing is injected afterwards. The providers are fixed when the factory is built.
 * get resolves each of the six once per call and forwards them to newInstance, which returns a new
 * presenter each time.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.ErrorView;
import app.mvp.view.SignUploadModel;

import com.brinovik.prevention.mvp.presenter.SiginUpdatePresenter;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public final class SiginUpdatePresenterFactory implements Factory<SiginUpdatePresenter> {
  private final Provider<SignUploadModel> modelProvider;

  private final Provider<ErrorView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * No provider is called here, so creating the factory does no dependency work.
   */
  public SiginUpdatePresenterFactory(Provider<SignUploadModel> modelProvider,
      Provider<ErrorView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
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
  public SiginUpdatePresenter get() {
    // Arguments are resolved left to right, so a failing view provider stops the lookup before the
    // error handler, application, image loader and app manager are asked.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static SiginUpdatePresenterFactory create(Provider<SignUploadModel> modelProvider,
      Provider<ErrorView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new SiginUpdatePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Usable without providers when all six values are already at hand; get funnels through it as
   * well.
   */
  public static SiginUpdatePresenter newInstance(SignUploadModel model, ErrorView view,
      RxErrorHandler errorHandler, Application application, ImageLoader imageLoader,
      AppManager appManager) {
    // appManager is passed before imageLoader, the reverse of this method's parameters, to fit the
    // SiginUpdatePresenter constructor.
    return new SiginUpdatePresenter(model, view, errorHandler, application, appManager, imageLoader);
  }
}
