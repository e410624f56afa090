/*
 * Wires a SelectOrgPresenter into a SelectOrgActivity. The Builder, reached through the
 * SelectOrgComponent.Builder interface, takes a SearchView and the AppComponent and requires both.
 * The private constructor then runs initialize once. AppComponent-backed lookups feed a memoized
 * SelectOrgModel, the SearchView is wrapped as a fixed instance, and both go with further
 * AppComponent services into a memoized presenter. inject reads that presenter and sets it on the
 * activity.
 */
package app.di;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import app.mvp.view.SearchView;
import app.presenter.factory.SelectOrgPresenterFactory;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.SelectOrgModel_Factory;
import com.brinovik.prevention.mvp.presenter.SelectOrgPresenter;
import com.brinovik.prevention.mvp.ui.activity.SelectOrgActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each Provider field is assigned once, in initialize, so the graph never changes after
 * construction.
 */
@SuppressWarnings("unchecked")
public final class DaggerSelectOrgComponent
    implements SelectOrgComponent {
  private Provider cacheServiceProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  /**
   * Memoized per component and passed straight to the presenter factory; unlike the module-based
   * components, no contract step sits between model and presenter.
   */
  private Provider selectOrgModel;

  /**
   * Wraps the caller's SearchView without DoubleCheck, because a fixed instance needs no
   * memoizing; every get returns that object.
   */
  private Provider<app.mvp.view.SearchView> view;

  private Provider errorHandlerProvider;

  private Provider appManagerProvider;

  private Provider dataServiceProvider;

  /**
   * Built from model, view, errorHandler, application, dataService and appManager in that order.
   * The raw Provider arguments leave that order unchecked by the compiler.
   */
  private Provider presenter;

  /**
   * Returns the private Builder typed as the interface, so callers can only reach view,
   * appComponent and build.
   */
  public static SelectOrgComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Unlike the sibling components, this takes the AppComponent first and the view second. Each
   * create captures provider references as they stand, so a provider must be assigned before any
   * line that passes it on.
   */
  private void initialize(final AppComponent appComponentParam, final app.mvp.view.SearchView selectOrgModuleParam) {
    // repositoryManager= IRepositoryManager
    this.cacheServiceProvider = new CacheServiceProvider(appComponentParam);
    // gson= Gson
    this.gsonProvider = new GsonProvider(appComponentParam);
    // application= Application
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // DoubleCheck to get SelectOrgModel
    this.selectOrgModel = DoubleCheck.provider(SelectOrgModel_Factory.create(cacheServiceProvider, gsonProvider, applicationProvider));
    // view bound as an instance
    this.view = InstanceFactory.create(selectOrgModuleParam);
    // errorHandler= RxErrorHandler
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    // appManager= AppManager
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    // dataService=ImageLoader
    this.dataServiceProvider = new DataServiceProvider(appComponentParam);
    // get presenter
    this.presenter = DoubleCheck.provider(SelectOrgPresenterFactory.create(selectOrgModel, view, errorHandlerProvider, applicationProvider, dataServiceProvider, appManagerProvider));
  }

  /**
   * The first call builds model and presenter through DoubleCheck, and later calls reuse them, so
   * every activity injected by one component shares one presenter.
   */
  @SuppressWarnings("unchecked")
  private SelectOrgActivity injectSelectOrgView(SelectOrgActivity selectOrgView) {
    // The cast throws ClassCastException if the factory yields something other than a
    // SelectOrgPresenter.
    BaseActivity_MembersInjector.injectMPresenter(selectOrgView, (SelectOrgPresenter) presenter.get());
    return selectOrgView;
  }

  @Override
  public void inject(SelectOrgActivity activity) {
    injectSelectOrgView(activity);
  }

  /**
   * Arguments keep the AppComponent-first order of initialize; build passes them in that order.
   */
  private DaggerSelectOrgComponent(AppComponent appComponentParam, app.mvp.view.SearchView selectOrgModuleParam) {

    initialize(appComponentParam, selectOrgModuleParam);
  }

  /**
   * Setters throw NullPointerException on null; build throws IllegalStateException if either value
   * was never set.
   */
  private static final class Builder implements SelectOrgComponent.Builder {
    private app.mvp.view.SearchView selectOrgModule;

    private AppComponent appComponent;

    private Builder() {}

    @Override
    public SelectOrgComponent build() {
      // The view is checked first, so when both are missing the error names SearchView.
      Preconditions.checkBuilderRequirement(selectOrgModule, app.mvp.view.SearchView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSelectOrgComponent(appComponent, selectOrgModule);
    }

    @Override
    public Builder view(app.mvp.view.SearchView selectOrgModule) {
      this.selectOrgModule = Preconditions.checkNotNull(selectOrgModule);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Fetches the repository manager from AppComponent on each get without caching; a null result
   * raises NullPointerException.
   */
  private static class CacheServiceProvider implements Provider {
    private final AppComponent appComponent;

    CacheServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return (IRepositoryManager) Preconditions.checkNotNullFromComponent(
        appComponent.repositoryManager());
    }
  }

  /**
   * Same uncached lookup, returning Gson.
   */
  private static class GsonProvider implements Provider {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return (Gson) Preconditions.checkNotNullFromComponent(appComponent.gson());
    }
  }

  /**
   * Same uncached lookup for the Application, shared by the model and presenter factories.
   */
  private static class ApplicationProvider implements Provider {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return (Application) Preconditions.checkNotNullFromComponent(
    		  appComponent.application());
    }
  }

  /**
   * Same uncached lookup for the RxErrorHandler.
   */
  private static class ErrorHandlerProvider implements Provider {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return (RxErrorHandler) Preconditions.checkNotNullFromComponent(
    		  appComponent.rxErrorHandler());
    }
  }

  /**
   * Same uncached lookup for the AppManager.
   */
  private static class AppManagerProvider implements Provider {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return (AppManager) Preconditions.checkNotNullFromComponent(
    		  appComponent.appManager());
    }
  }

  /**
   * Same uncached lookup, returning the ImageLoader.
   */
  private static class DataServiceProvider implements Provider {
    private final AppComponent appComponent;

    DataServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return (ImageLoader) Preconditions.checkNotNullFromComponent(
    		  appComponent.imageLoader());
    }
  }
}
