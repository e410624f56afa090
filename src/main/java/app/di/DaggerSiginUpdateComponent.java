/*
 * Wires a SiginUpdatePresenter into a SiginUpdateActivity. The Builder takes a SiginUpdateModule
 * and the AppComponent and requires both. The private constructor runs initialize once.
 * AppComponent-backed lookups feed a memoized SiginUpdateModel, the module wraps it as the
 * contract and supplies the view, and these go with further AppComponent services into a memoized
 * presenter. inject pulls that presenter and sets it on the activity. The providers are raw types,
 * so each get result is cast where used.
 */
package app.di;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.prevention.di.module.SiginUpdateModule_ProvideSiginUpdateModelFactory;
import com.brinovik.prevention.di.module.SiginUpdateModule;
import com.brinovik.prevention.di.module.SiginUpdateModule_ProvideSiginUpdateViewFactory;
import app.presenter.factory.SiginUpdatePresenterFactory;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.SiginUpdateModel_Factory;
import com.brinovik.prevention.mvp.presenter.SiginUpdatePresenter;
import com.brinovik.prevention.mvp.ui.activity.SiginUpdateActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each Provider field is set once, in initialize, and is not reassigned afterwards, so the graph
 * is fixed for the component's lifetime.
 */
@SuppressWarnings("unchecked")
public final class DaggerSiginUpdateComponent
    implements SiginUpdateComponent {
  private Provider cacheServiceProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  /**
   * Memoized model; only the contract provider below consumes it.
   */
  private Provider siginUpdateModel;

  /**
   * Memoized module output built from siginUpdateModel, and the form the presenter receives.
   */
  private Provider contract;

  /**
   * Memoized view from the module; every get returns the same object.
   */
  private Provider view;

  private Provider errorHandlerProvider;

  private Provider appManagerProvider;

  private Provider dataServiceProvider;

  /**
   * Built from contract, view, errorHandler, application, dataService and appManager in that
   * order. The raw Provider arguments mean the compiler would not flag a mismatch with the
   * factory's parameter order.
   */
  private Provider presenter;

  /**
   * Callers must set siginUpdateModule and appComponent before build, or it throws
   * IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create captures the provider references current at that moment, so a provider must be
   * assigned before the line that passes it; moving a line up would hand null to a factory.
   */
  private void initialize(final SiginUpdateModule siginUpdateModuleParam, AppComponent appComponent) {
    // repositoryManager= IRepositoryManager
    this.cacheServiceProvider = new CacheServiceProvider(appComponent);
    // gson= Gson
    this.gsonProvider = new GsonProvider(appComponent);
    // application= Application
    this.applicationProvider = new ApplicationProvider(appComponent);
    // DoubleCheck to get SiginUpdateModel
    this.siginUpdateModel = DoubleCheck.provider(SiginUpdateModel_Factory.create(cacheServiceProvider, gsonProvider, applicationProvider));
    // model provided by the module
    this.contract = DoubleCheck.provider(SiginUpdateModule_ProvideSiginUpdateModelFactory.create(siginUpdateModuleParam, siginUpdateModel));
    // view provided by the module
    this.view = DoubleCheck.provider(SiginUpdateModule_ProvideSiginUpdateViewFactory.create(siginUpdateModuleParam));
    // errorHandler= RxErrorHandler
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    // appManager= AppManager
    this.appManagerProvider = new AppManagerProvider(appComponent);
    // dataService=ImageLoader
    this.dataServiceProvider = new DataServiceProvider(appComponent);
    // get presenter
    this.presenter = DoubleCheck.provider(SiginUpdatePresenterFactory.create(contract, view, errorHandlerProvider, applicationProvider, dataServiceProvider, appManagerProvider));
  }

  /**
   * The first get builds model, contract, view and presenter through DoubleCheck, and later calls
   * reuse them, so every activity injected by this component shares one presenter.
   */
  @SuppressWarnings("unchecked")
  private SiginUpdateActivity injectSiginUpdateView(SiginUpdateActivity siginUpdateView) {
    // The raw provider returns Object; the cast throws ClassCastException if the factory yields
    // another type.
    BaseActivity_MembersInjector.injectMPresenter(siginUpdateView, (SiginUpdatePresenter) presenter.get());
    return siginUpdateView;
  }

  @Override
  public void inject(SiginUpdateActivity activity) {
    injectSiginUpdateView(activity);
  }

  /**
   * Private, so instances exist only through Builder.build after its null checks.
   */
  private DaggerSiginUpdateComponent(SiginUpdateModule siginUpdateModuleParam, AppComponent appComponent) {

    initialize(siginUpdateModuleParam, appComponent);
  }

  /**
   * Setters throw NullPointerException on null input; build throws IllegalStateException when a
   * value was never set.
   */
  public static final class Builder {
    private SiginUpdateModule siginUpdateModule;

    private AppComponent appComponent;

    private Builder() {}

    public SiginUpdateComponent build() {
      // The module is checked first, so when both are missing the error names SiginUpdateModule.
      Preconditions.checkBuilderRequirement(siginUpdateModule, SiginUpdateModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSiginUpdateComponent(siginUpdateModule, appComponent);
    }

    public Builder siginUpdateModule(SiginUpdateModule siginUpdateModule) {
      this.siginUpdateModule = Preconditions.checkNotNull(siginUpdateModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Asks AppComponent for the repository manager on every get; no caching happens here, only in
   * the DoubleCheck wrappers. A null result raises NullPointerException.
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
   * Same uncached lookup for the Application, used by both the model and presenter factories.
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
