/*
 * Hands a SiginPresenter all six dependencies at construction: a StatisticsModel, a WelcomeView,
 * an RxErrorHandler, the Application, an ImageLoader and an AppManager. No injection step follows.
 * The factory keeps the providers given to its constructor or to create, and each get call reads
 * all six once and builds a new presenter through newInstance.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.StatisticsModel;
import app.mvp.view.WelcomeView;

import com.brinovik.prevention.mvp.presenter.SiginPresenter;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public final class SiginPresenterFactory implements Factory<SiginPresenter> {
  private final Provider<StatisticsModel> modelProvider;

  private final Provider<WelcomeView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Stores the providers without calling them; a null provider is not detected until get.
   */
  public SiginPresenterFactory(Provider<StatisticsModel> modelProvider,
      Provider<WelcomeView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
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
  public SiginPresenter get() {
    // Fetches one value per provider per call, in the order written; an exception from any
    // provider ends get with nothing built.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  public static SiginPresenterFactory create(Provider<StatisticsModel> modelProvider,
      Provider<WelcomeView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new SiginPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Keeps the same parameter order as get, so callers pass imageLoader before appManager.
   */
  public static SiginPresenter newInstance(StatisticsModel model, WelcomeView view,
      RxErrorHandler errorHandler, Application application, ImageLoader imageLoader,
      AppManager appManager) {
    // The constructor takes appManager ahead of imageLoader, so the two are passed in reverse of
    // this method's parameter order.
    return new SiginPresenter(model, view, errorHandler, application, appManager, imageLoader);
  }
}
