package app.presenter.factory;

import android.app.Application;

import app.mvp.view.AvatarModel;
import app.mvp.view.SignFileView;

import com.brinovik.prevention.mvp.presenter.MyInfoPresenter;
import com.brinovik.prevention.mvp.presenter.MyInfoPresenterMembersInjector;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

/**
 * Builds MyInfoPresenter in two steps: constructor with model and view, then four member
 * injections.
 */
public final class MyInfoPresenterFactory implements b_2<MyInfoPresenter> {
  private final a_2<AvatarModel> modelProvider;

  private final a_2<SignFileView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> imageLoaderProvider;

  private final a_2<t3.e> appManagerProvider;

  /**
   * Nothing is checked on store; a null source throws NullPointerException when get() first calls
   * it.
   */
  public MyInfoPresenterFactory(a_2<AvatarModel> modelProvider,
      a_2<SignFileView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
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
   * No caching here: each call yields a new presenter and queries every source once.
   */
  @Override
  public MyInfoPresenter get() {
    MyInfoPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // The instance already exists, so its constructor ran before any of these four were set.
    MyInfoPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    MyInfoPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    MyInfoPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    MyInfoPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static MyInfoPresenterFactory create(a_2<AvatarModel> modelProvider,
      a_2<SignFileView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    return new MyInfoPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Gives a presenter with only model and view; the other four stay unset.
   */
  public static MyInfoPresenter newInstance(AvatarModel model, SignFileView view) {
    return new MyInfoPresenter(model, view);
  }
}
