package app.presenter.factory;

import android.app.Application;

import app.mvp.view.AboutModel;
import app.mvp.view.NoticeView;

import com.brinovik.prevention.mvp.presenter.PrivacyPresenter;
import com.brinovik.prevention.mvp.presenter.PrivacyPresenterMembersInjector;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

/**
 * PrivacyPresenter gets model and view through its constructor and the other four by injection
 * afterwards.
 */
public final class PrivacyPresenterFactory implements b_2<PrivacyPresenter> {
  private final a_2<AboutModel> modelProvider;

  private final a_2<NoticeView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> imageLoaderProvider;

  private final a_2<t3.e> appManagerProvider;

  /**
   * No null checks; a null source shows up as a NullPointerException only once get() calls it.
   */
  public PrivacyPresenterFactory(a_2<AboutModel> modelProvider,
      a_2<NoticeView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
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
   * Builds a new presenter on every call, asking each source once.
   */
  @Override
  public PrivacyPresenter get() {
    PrivacyPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // These four are set after construction, so they are absent while the constructor runs.
    PrivacyPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    PrivacyPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    PrivacyPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    PrivacyPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static PrivacyPresenterFactory create(a_2<AboutModel> modelProvider,
      a_2<NoticeView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    return new PrivacyPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Only model and view are passed; a presenter built here lacks the four injected members.
   */
  public static PrivacyPresenter newInstance(AboutModel model, NoticeView view) {
    return new PrivacyPresenter(model, view);
  }
}
