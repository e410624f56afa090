/*
 * Builds a SettingPwdPresenter by passing all six dependencies straight into its constructor: a
 * PasswordSetModel, an AgreementView, an RxErrorHandler, the Application, an ImageLoader and an
 * AppManager. Nothing is set after construction, so the presenter's constructor receives every
 * dependency at once. The constructor and create only keep the providers; get reads each one once
 * and delegates to newInstance.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.AgreementView;
import app.mvp.view.PasswordSetModel;

import com.brinovik.prevention.mvp.presenter.SettingPwdPresenter;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public final class SettingPwdPresenterFactory implements Factory<SettingPwdPresenter> {
  private final Provider<PasswordSetModel> modelProvider;

  private final Provider<AgreementView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public SettingPwdPresenterFactory(Provider<PasswordSetModel> modelProvider,
      Provider<AgreementView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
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
  public SettingPwdPresenter get() {
    // Providers are asked left to right in parameter order; if one throws, the later ones are not
    // called and no presenter is made.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static SettingPwdPresenterFactory create(Provider<PasswordSetModel> modelProvider,
      Provider<AgreementView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new SettingPwdPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * The parameter order here places imageLoader before appManager, while the constructor call
   * below puts appManager first.
   */
  public static SettingPwdPresenter newInstance(PasswordSetModel model, AgreementView view,
      RxErrorHandler errorHandler, Application application, ImageLoader imageLoader,
      AppManager appManager) {
    // appManager and imageLoader are swapped relative to this method's parameters to match the
    // SettingPwdPresenter constructor's order.
    return new SettingPwdPresenter(model, view, errorHandler, application, appManager, imageLoader);
  }
}
