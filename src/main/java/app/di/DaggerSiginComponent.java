/*
 * Wires a SiginPresenter into a SiginActivity. The Builder collects a SiginModule and the
 * AppComponent and requires both. The private constructor runs initialize once to chain the
 * providers: AppComponent lookups feed a memoized SiginModel, the module wraps it as the contract
 * and supplies the view, and these go with further AppComponent services into a memoized
 * presenter. inject reads the presenter and sets it on the activity, casting from the raw provider
 * type.
 */
package app.di;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.prevention.di.module.SiginModule_ProvideSiginModelFactory;
import com.brinovik.prevention.di.module.SiginModule;
import com.brinovik.prevention.di.module.SiginModule_ProvideSiginViewFactory;
import app.presenter.factory.SiginPresenterFactory;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.SiginModel_Factory;
import com.brinovik.prevention.mvp.presenter.SiginPresenter;
import com.brinovik.prevention.mvp.ui.activity.SiginActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each Provider field is assigned once, in initialize, so the dependency graph does not change
 * after construction.
 */
@SuppressWarnings("unchecked")
public final class DaggerSiginComponent
    implements SiginComponent {
  private Provider cacheServiceProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  /**
   * Memoized model consumed only by the contract provider.
   */
  private Provider siginModel;

  /**
   * Memoized module output wrapping siginModel; the presenter receives this.
   */
  private Provider contract;

  /**
   * Memoized view from the module, so get returns the same object every time.
   */
  private Provider view;

  private Provider errorHandlerProvider;

  private Provider appManagerProvider;

  private Provider dataServiceProvider;

  /**
   * Built from contract, view, errorHandler, application, dataService and appManager in that
   * order. With raw Providers, the compiler does not check that order against the factory.
   */
  private Provider presenter;

  /**
   * Both siginModule and appComponent must be set before build, which otherwise throws
   * IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are captured by reference at each create call, so every one must be assigned before
   * any later line passes it on.
   */
  private void initialize(final SiginModule siginModuleParam, AppComponent appComponent) {
    // repositoryManager= IRepositoryManager
    this.cacheServiceProvider = new CacheServiceProvider(appComponent);
    // gson= Gson
    this.gsonProvider = new GsonProvider(appComponent);
    // application= Application
    this.applicationProvider = new ApplicationProvider(appComponent);
    // DoubleCheck to get SiginModel
    this.siginModel = DoubleCheck.provider(SiginModel_Factory.create(cacheServiceProvider, gsonProvider, applicationProvider));
    // model provided by the module
    this.contract = DoubleCheck.provider(SiginModule_ProvideSiginModelFactory.create(siginModuleParam, siginModel));
    // view provided by the module
    this.view = DoubleCheck.provider(SiginModule_ProvideSiginViewFactory.create(siginModuleParam));
    // errorHandler= RxErrorHandler
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    // appManager= AppManager
    this.appManagerProvider = new AppManagerProvider(appComponent);
    // dataService=ImageLoader
    this.dataServiceProvider = new DataServiceProvider(appComponent);
    // get presenter
    this.presenter = DoubleCheck.provider(SiginPresenterFactory.create(contract, view, errorHandlerProvider, applicationProvider, dataServiceProvider, appManagerProvider));
  }

  /**
   * The first get builds model, contract, view and presenter, and later calls reuse them;
   * activities injected by one component share one presenter.
   */
  @SuppressWarnings("unchecked")
  private SiginActivity injectSiginView(SiginActivity siginView) {
    // Throws ClassCastException if the factory's result is not a SiginPresenter.
    BaseActivity_MembersInjector.injectMPresenter(siginView, (SiginPresenter) presenter.get());
    return siginView;
  }

  @Override
  public void inject(SiginActivity activity) {
    injectSiginView(activity);
  }

  /**
   * Private, so instances come only from Builder.build after its checks.
   */
  private DaggerSiginComponent(SiginModule siginModuleParam, AppComponent appComponent) {

    initialize(siginModuleParam, appComponent);
  }

  /**
   * Setters throw NullPointerException on null; build throws IllegalStateException for anything
   * unset.
   */
  public static final class Builder {
    private SiginModule siginModule;

    private AppComponent appComponent;

    private Builder() {}

    public SiginComponent build() {
      // The module is checked first, so when both are missing the error names SiginModule.
      Preconditions.checkBuilderRequirement(siginModule, SiginModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSiginComponent(siginModule, appComponent);
    }

    public Builder siginModule(SiginModule siginModule) {
      this.siginModule = Preconditions.checkNotNull(siginModule);
      return this;
    }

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
