package app.presenter.factory;

import android.app.Application;

import app.mvp.view.AgreementView;
import app.mvp.view.PasswordSetModel;

import com.brinovik.prevention.mvp.presenter.SettingPwdPresenter;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

/**
 * Unlike the member-injected factories, all six values go straight to the SettingPwdPresenter
 * constructor.
 */
public final class SettingPwdPresenterFactory implements b_2<SettingPwdPresenter> {
  private final a_2<PasswordSetModel> modelProvider;

  private final a_2<AgreementView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> imageLoaderProvider;

  private final a_2<t3.e> appManagerProvider;

  /**
   * Stored without checks; a null source fails with NullPointerException when get() calls it.
   */
  public SettingPwdPresenterFactory(a_2<PasswordSetModel> modelProvider,
      a_2<AgreementView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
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
   * Each call makes a new presenter; sources are queried left to right in argument order.
   */
  @Override
  public SettingPwdPresenter get() {
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static SettingPwdPresenterFactory create(a_2<PasswordSetModel> modelProvider,
      a_2<AgreementView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    return new SettingPwdPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Argument order must match the presenter constructor; changing that constructor means changing
   * this and get().
   */
  public static SettingPwdPresenter newInstance(PasswordSetModel model, AgreementView view,
      RxErrorHandler errorHandler, Application application, q3.b_2 imageLoader,
      t3.e appManager) {
    return new SettingPwdPresenter(model, view, errorHandler, application, imageLoader, appManager);
  }
}
