/*
 * Creates a SelectOrgPresenter from a RelationModel and a SearchView, then sets an RxErrorHandler,
 * the Application, an ImageLoader and an AppManager on it via SelectOrgPresenterMembersInjector.
 * The factory stores six providers and nothing else. A get call reads each provider once, in field
 * declaration order, builds the presenter through newInstance and returns it after the four
 * injections.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.RelationModel;
import app.mvp.view.SearchView;

import com.brinovik.prevention.mvp.presenter.SelectOrgPresenter;
import com.brinovik.prevention.mvp.presenter.SelectOrgPresenterMembersInjector;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public final class SelectOrgPresenterFactory implements Factory<SelectOrgPresenter> {
  /**
   * Asked for a value on each get call; whether that value is shared between presenters depends on
   * the provider.
   */
  private final Provider<RelationModel> modelProvider;

  private final Provider<SearchView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Captures the providers unchecked; a null one throws only once get calls it.
   */
  public SelectOrgPresenterFactory(Provider<RelationModel> modelProvider,
      Provider<SearchView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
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
  public SelectOrgPresenter get() {
    // Construction goes through newInstance, so get and outside callers use the same constructor
    // call.
    SelectOrgPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // The presenter is already constructed here, so its constructor cannot rely on anything set by
    // these four calls.
    SelectOrgPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    SelectOrgPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    SelectOrgPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    SelectOrgPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static SelectOrgPresenterFactory create(Provider<RelationModel> modelProvider,
      Provider<SearchView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new SelectOrgPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Passes only the model and view; the four services set in get are not provided by this method.
   */
  public static SelectOrgPresenter newInstance(RelationModel model, SearchView view) {
    return new SelectOrgPresenter(model, view);
  }
}
