package app.presenter.factory;

import android.app.Application;

import app.mvp.view.StatisticsModel;
import app.mvp.view.WelcomeView;

import com.brinovik.prevention.mvp.presenter.SiginPresenter;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

/**
 * All six values are constructor arguments of SiginPresenter; nothing is set after construction.
 */
public final class SiginPresenterFactory implements b_2<SiginPresenter> {
  private final a_2<StatisticsModel> modelProvider;

  private final a_2<WelcomeView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> imageLoaderProvider;

  private final a_2<t3.e> appManagerProvider;

  /**
   * Sources are stored as given; a null one throws NullPointerException inside get().
   */
  public SiginPresenterFactory(a_2<StatisticsModel> modelProvider,
      a_2<WelcomeView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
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
   * A new presenter per call; sources are called left to right, once each.
   */
  @Override
  public SiginPresenter get() {
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static SiginPresenterFactory create(a_2<StatisticsModel> modelProvider,
      a_2<WelcomeView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    return new SiginPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Parameter order must match the SiginPresenter constructor; get() relies on the same order.
   */
  public static SiginPresenter newInstance(StatisticsModel model, WelcomeView view,
      RxErrorHandler errorHandler, Application application, q3.b_2 imageLoader,
      t3.e appManager) {
    return new SiginPresenter(model, view, errorHandler, application, imageLoader, appManager);
  }
}
