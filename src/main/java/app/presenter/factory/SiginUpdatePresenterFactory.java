package app.presenter.factory;

import android.app.Application;

import app.mvp.view.ErrorView;
import app.mvp.view.SignUploadModel;

import com.brinovik.prevention.mvp.presenter.SiginUpdatePresenter;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

/**
 * SiginUpdatePresenter takes all six values in its constructor; no member injection follows.
 */
public final class SiginUpdatePresenterFactory implements b_2<SiginUpdatePresenter> {
  private final a_2<SignUploadModel> modelProvider;

  private final a_2<ErrorView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> imageLoaderProvider;

  private final a_2<t3.e> appManagerProvider;

  /**
   * No null checks; a null source fails with NullPointerException only once get() calls it.
   */
  public SiginUpdatePresenterFactory(a_2<SignUploadModel> modelProvider,
      a_2<ErrorView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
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
   * Builds a new presenter on each call; sources are asked left to right, once each.
   */
  @Override
  public SiginUpdatePresenter get() {
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static SiginUpdatePresenterFactory create(a_2<SignUploadModel> modelProvider,
      a_2<ErrorView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    return new SiginUpdatePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Parameter order must match the SiginUpdatePresenter constructor and the call in get().
   */
  public static SiginUpdatePresenter newInstance(SignUploadModel model, ErrorView view,
      RxErrorHandler errorHandler, Application application, q3.b_2 imageLoader,
      t3.e appManager) {
    return new SiginUpdatePresenter(model, view, errorHandler, application, imageLoader, appManager);
  }
}
