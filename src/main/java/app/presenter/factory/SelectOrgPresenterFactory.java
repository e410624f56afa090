package app.presenter.factory;

import android.app.Application;

import app.mvp.view.RelationModel;
import app.mvp.view.SearchView;

import com.brinovik.prevention.mvp.presenter.SelectOrgPresenter;
import com.brinovik.prevention.mvp.presenter.SelectOrgPresenterMembersInjector;

import l7.b_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import o7.a_2;

/**
 * Only model and view reach the SelectOrgPresenter constructor; the remaining four are injected
 * after it.
 */
public final class SelectOrgPresenterFactory implements b_2<SelectOrgPresenter> {
  private final a_2<RelationModel> modelProvider;

  private final a_2<SearchView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<q3.b_2> imageLoaderProvider;

  private final a_2<t3.e> appManagerProvider;

  /**
   * Sources are kept as given; a null one surfaces as a NullPointerException only inside get().
   */
  public SelectOrgPresenterFactory(a_2<RelationModel> modelProvider,
      a_2<SearchView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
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
   * A fresh presenter per call; each source is asked once, in declaration order.
   */
  @Override
  public SelectOrgPresenter get() {
    SelectOrgPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Runs after construction, so the presenter's constructor cannot rely on these four values.
    SelectOrgPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    SelectOrgPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    SelectOrgPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    SelectOrgPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static SelectOrgPresenterFactory create(a_2<RelationModel> modelProvider,
      a_2<SearchView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<q3.b_2> imageLoaderProvider,
      a_2<t3.e> appManagerProvider) {
    return new SelectOrgPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Leaves error handler, application, image loader and app manager unset.
   */
  public static SelectOrgPresenter newInstance(RelationModel model, SearchView view) {
    return new SelectOrgPresenter(model, view);
  }
}
