/*
 * Supplies MyInfoPresenter objects: each get builds a new one from an AvatarModel and a
 * SignFileView, then passes an RxErrorHandler, the Application, an ImageLoader and an AppManager
 * to MyInfoPresenterMembersInjector. The six providers are fixed at construction, and the factory
 * holds no other state. Repeated get calls therefore differ only in what the providers return.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.AvatarModel;
import app.mvp.view.SignFileView;

import com.brinovik.prevention.mvp.presenter.MyInfoPresenter;
import com.brinovik.prevention.mvp.presenter.MyInfoPresenterMembersInjector;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public final class MyInfoPresenterFactory implements Factory<MyInfoPresenter> {
  private final Provider<AvatarModel> modelProvider;

  private final Provider<SignFileView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Holds the providers as given; a null one is not caught here and would throw a
   * NullPointerException at get.
   */
  public MyInfoPresenterFactory(Provider<AvatarModel> modelProvider,
      Provider<SignFileView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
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
  public MyInfoPresenter get() {
    // Arguments are evaluated left to right: the AvatarModel comes from the model provider first,
    // then the SignFileView from the view provider.
    MyInfoPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // These four calls follow construction, so the MyInfoPresenter constructor runs before any of
    // these values are set.
    MyInfoPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    MyInfoPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    MyInfoPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    MyInfoPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static MyInfoPresenterFactory create(Provider<AvatarModel> modelProvider,
      Provider<SignFileView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new MyInfoPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Takes only the two constructor arguments; nothing here passes the four services that get
   * injects.
   */
  public static MyInfoPresenter newInstance(AvatarModel model, SignFileView view) {
    return new MyInfoPresenter(model, view);
  }
}
