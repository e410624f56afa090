package app.presenter.factory;

import android.app.Application;

import app.mvp.view.CacheModel;
import app.mvp.view.ManageView;

import com.brinovik.prevention.mvp.presenter.ManageModulesPresenter;
import com.brinovik.prevention.mvp.presenter.ManageModulesPresenterMembersInjector;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

/**
 * ManageModulesPresenter is built with model and view, then four further members are injected.
 */
public final class ManageModulesPresenterFactory implements b_2<ManageModulesPresenter> {
  private final a_2<CacheModel> modelProvider;

  private final a_2<ManageView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> imageLoaderProvider;

  private final a_2<t3.e> appManagerProvider;

  /**
   * Sources are not checked; a null one yields a NullPointerException inside get(), not here.
   */
  public ManageModulesPresenterFactory(a_2<CacheModel> modelProvider,
      a_2<ManageView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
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
   * Each call creates a new presenter and asks every source once, in field order.
   */
  @Override
  public ManageModulesPresenter get() {
    ManageModulesPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Construction has finished by now, so these four are unavailable to the presenter's
    // constructor.
    ManageModulesPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    ManageModulesPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    ManageModulesPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    ManageModulesPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static ManageModulesPresenterFactory create(a_2<CacheModel> modelProvider,
      a_2<ManageView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    return new ManageModulesPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Callers using this directly get a presenter lacking the four injected members.
   */
  public static ManageModulesPresenter newInstance(CacheModel model, ManageView view) {
    return new ManageModulesPresenter(model, view);
  }
}
