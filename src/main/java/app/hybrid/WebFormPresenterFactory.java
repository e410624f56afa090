package app.hybrid;

import android.app.Application;

import com.brinovik.module_hybird.mvp.presenter.WebFormPresenter;
import com.brinovik.module_hybird.mvp.presenter.WebFormPresenter_MembersInjector;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

import t3.e;

import upload.UploadFileModel;
import upload.UploadView;

/**
 * Builds a new WebFormPresenter on every get(), calling each provider's get() once per presenter,
 * so nothing is shared between presenters unless a provider shares it.
 */
public final class WebFormPresenterFactory implements b_2<WebFormPresenter> {
  private final a_2<UploadFileModel> modelProvider;

  private final a_2<UploadView> rootViewProvider;

  private final a_2<RxErrorHandler> rxErrorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> appManagerProvider;

  private final a_2<e> imageLoaderProvider;

  public WebFormPresenterFactory(
      a_2<UploadFileModel> modelProvider,
      a_2<UploadView> rootViewProvider,
      a_2<RxErrorHandler> rxErrorHandlerProvider,
      a_2<Application> applicationProvider,
      a_2<q3.b_2> appManagerProvider,
      a_2<e> imageLoaderProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public WebFormPresenter get() {
    // Model and view go through the constructor. The other four dependencies are field-injected
    // afterwards, so they are not set while the WebFormPresenter constructor runs.
    WebFormPresenter instance = newWebFormPresenter(modelProvider.get(), rootViewProvider.get());
    WebFormPresenter_MembersInjector.injectMRxErrorHandler(instance, rxErrorHandlerProvider.get());
    WebFormPresenter_MembersInjector.injectMApplication(instance, applicationProvider.get());
    WebFormPresenter_MembersInjector.injectMAppManager(instance, appManagerProvider.get());
    WebFormPresenter_MembersInjector.injectMImageLoader(instance, imageLoaderProvider.get());
    return instance;
  }

  /**
   * Same as the constructor.
   */
  public static WebFormPresenterFactory create(
      a_2<UploadFileModel> modelProvider,
      a_2<UploadView> rootViewProvider,
      a_2<RxErrorHandler> rxErrorHandlerProvider,
      a_2<Application> applicationProvider,
      a_2<q3.b_2> appManagerProvider,
      a_2<e> imageLoaderProvider) {
    return new WebFormPresenterFactory(modelProvider, rootViewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider, imageLoaderProvider);
  }

  /**
   * Builds without field injection; a caller using this directly must inject the error handler,
   * application, app manager and image loader itself.
   */
  public static WebFormPresenter newWebFormPresenter(UploadFileModel model,
      UploadView rootView) {
    return new WebFormPresenter(model, rootView);
  }
}
