/*
 * Produces a PrivacyPresenter by constructing it from an AboutModel and a NoticeView, then
 * injecting an RxErrorHandler, the Application, an ImageLoader and an AppManager through
 * PrivacyPresenterMembersInjector. Providers go in once, through the constructor or create. get
 * consults all six, once each, and returns a new presenter per call because newInstance uses new.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.AboutModel;
import app.mvp.view.NoticeView;

import com.brinovik.prevention.mvp.presenter.PrivacyPresenter;
import com.brinovik.prevention.mvp.presenter.PrivacyPresenterMembersInjector;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public final class PrivacyPresenterFactory implements Factory<PrivacyPresenter> {
  private final Provider<AboutModel> modelProvider;

  private final Provider<NoticeView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * No provider is invoked here; lookups happen only inside get.
   */
  public PrivacyPresenterFactory(Provider<AboutModel> modelProvider,
      Provider<NoticeView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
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
  public PrivacyPresenter get() {
    // Model comes before view, by Java's left-to-right argument evaluation; a failure in either
    // ends get before any injection.
    PrivacyPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Injection comes after the constructor, so the PrivacyPresenter constructor has no access to
    // these four values.
    PrivacyPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    PrivacyPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    PrivacyPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    PrivacyPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static PrivacyPresenterFactory create(Provider<AboutModel> modelProvider,
      Provider<NoticeView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new PrivacyPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Builds from model and view alone; the four services that get injects are not passed by this
   * method.
   */
  public static PrivacyPresenter newInstance(AboutModel model, NoticeView view) {
    return new PrivacyPresenter(model, view);
  }
}
