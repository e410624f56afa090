/*
 * Wires a SearchResultPresenter into a SearchResultActivity. The Builder collects a
 * SearchResultModule and the AppComponent, and requires both. The private constructor then runs
 * initialize once to chain the providers: AppComponent-backed lookups feed a memoized
 * SearchResultModel, the module turns that model into the contract and also supplies the view, and
 * these go with further AppComponent services into a memoized presenter. inject pulls the
 * presenter and sets it on the activity. The providers are raw types, so each get result is cast
 * to its concrete type.
 */
package app.di;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.prevention.di.module.SearchResultModule_ProvideSearchResultModelFactory;
import com.brinovik.prevention.di.module.SearchResultModule;
import com.brinovik.prevention.di.module.SearchResultModule_ProvideSearchResultViewFactory;
import app.presenter.factory.SearchResultPresenterFactory;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.SearchResultModel_Factory;
import com.brinovik.prevention.mvp.presenter.SearchResultPresenter;
import com.brinovik.prevention.mvp.ui.activity.SearchResultActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each Provider field is assigned once, in initialize, and nothing else in the class reassigns it,
 * so the graph is fixed for the component's lifetime.
 */
@SuppressWarnings("unchecked")
public final class DaggerSearchResultComponent
    implements SearchResultComponent {
  private Provider cacheServiceProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  private Provider searchResultModel;

  /**
   * Memoized module output built from searchResultModel; the presenter receives this, not
   * searchResultModel directly.
   */
  private Provider contract;

  /**
   * Memoized view obtained from the module, so every get returns the same object.
   */
  private Provider view;

  private Provider errorHandlerProvider;

  private Provider appManagerProvider;

  private Provider dataServiceProvider;

  /**
   * Built from contract, view, errorHandler, application, appManager and dataService in that
   * order, which puts appManager before dataService, unlike the other presenter factories called
   * in this package. Because the arguments are raw Providers, a mismatch with the factory's
   * parameter order would not be caught by the compiler.
   */
  private Provider presenter;

  /**
   * Callers must set both searchResultModule and appComponent before build, or build throws.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Each create call captures the provider references held at that moment, so every provider must
   * be assigned before any later line passes it on; moving a line up would hand null to a factory.
   */
  private void initialize(final SearchResultModule searchResultModuleParam, AppComponent appComponent) {
    // repositoryManager= IRepositoryManager
    this.cacheServiceProvider = new CacheServiceProvider(appComponent);
    // gson= Gson
    this.gsonProvider = new GsonProvider(appComponent);
    // application= Application
    this.applicationProvider = new ApplicationProvider(appComponent);
    // DoubleCheck to get SearchResultModel
    this.searchResultModel = DoubleCheck.provider(SearchResultModel_Factory.create(cacheServiceProvider, gsonProvider, applicationProvider));
    // model provided by the module
    this.contract = DoubleCheck.provider(SearchResultModule_ProvideSearchResultModelFactory.create(searchResultModuleParam, searchResultModel));
    // view provided by the module
    this.view = DoubleCheck.provider(SearchResultModule_ProvideSearchResultViewFactory.create(searchResultModuleParam));
    // errorHandler= RxErrorHandler
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    // appManager= AppManager
    this.appManagerProvider = new AppManagerProvider(appComponent);
    // dataService=ImageLoader
    this.dataServiceProvider = new DataServiceProvider(appComponent);
    // get presenter
    this.presenter = DoubleCheck.provider(SearchResultPresenterFactory.create(contract, view, errorHandlerProvider, applicationProvider, appManagerProvider, dataServiceProvider));
  }

  /**
   * The first call builds model, contract, view and presenter through the DoubleCheck chain, and
   * later calls return the same presenter, so every activity injected by one component shares it.
   */
  @SuppressWarnings("unchecked")
  private SearchResultActivity injectSearchResultView(SearchResultActivity searchResultView) {
    // The raw provider returns Object; the cast throws ClassCastException if the factory yields
    // another type.
    BaseActivity_MembersInjector.injectMPresenter(searchResultView, (SearchResultPresenter) presenter.get());
    return searchResultView;
  }

  @Override
  public void inject(SearchResultActivity activity) {
    injectSearchResultView(activity);
  }

  /**
   * Private, so instances come only from Builder.build, which has already rejected null arguments.
   */
  private DaggerSearchResultComponent(SearchResultModule searchResultModuleParam, AppComponent appComponent) {

    initialize(searchResultModuleParam, appComponent);
  }

  /**
   * Setters reject null at once with NullPointerException, while build rejects an unset value with
   * IllegalStateException.
   */
  public static final class Builder {
    private SearchResultModule searchResultModule;

    private AppComponent appComponent;

    private Builder() {}

    public SearchResultComponent build() {
      // The module is checked first, so when both are missing the error names SearchResultModule.
      Preconditions.checkBuilderRequirement(searchResultModule, SearchResultModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSearchResultComponent(searchResultModule, appComponent);
    }

    public Builder searchResultModule(SearchResultModule searchResultModule) {
      this.searchResultModule = Preconditions.checkNotNull(searchResultModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Asks AppComponent for the repository manager on every get without caching; only the
   * DoubleCheck wrappers memoize. A null result raises NullPointerException.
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
   * Same uncached lookup, returning AppComponent's Gson.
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
   * Same uncached lookup for the Application; the model and presenter factories share this
   * provider.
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
