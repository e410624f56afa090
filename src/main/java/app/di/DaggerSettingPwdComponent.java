/*
 * Wires a SettingPwdPresenter into a SettingPwdActivity. The public Builder, obtained from
 * newBuilder, collects a SettingPwdModule and the AppComponent and requires both. The private
 * constructor runs initialize once. AppComponent-backed lookups feed a memoized SettingPwdModel,
 * the module wraps that model as the contract and supplies the view, and these go with further
 * AppComponent services into a memoized presenter. inject pulls the presenter and sets it on the
 * activity. The providers are raw types, so each result is cast where it is used.
 */
package app.di;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.prevention.di.module.SettingPwdModule_ProvideSettingPwdModelFactory;
import com.brinovik.prevention.di.module.SettingPwdModule;
import com.brinovik.prevention.di.module.SettingPwdModule_ProvideSettingPwdViewFactory;
import app.presenter.factory.SettingPwdPresenterFactory;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.SettingPwdModel_Factory;
import com.brinovik.prevention.mvp.presenter.SettingPwdPresenter;
import com.brinovik.prevention.mvp.ui.activity.SettingPwdActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each Provider field is set once, in initialize, and is not reassigned afterwards, so the graph
 * stays fixed for the component's lifetime.
 */
@SuppressWarnings("unchecked")
public final class DaggerSettingPwdComponent
    implements SettingPwdComponent {
  private Provider cacheServiceProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  /**
   * Memoized model; the contract below is the only consumer in this class.
   */
  private Provider settingPwdModel;

  /**
   * Memoized module output built from settingPwdModel, and the form the presenter receives.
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
   * order. The raw Provider arguments mean a mismatch with the factory's parameter order would not
   * be caught by the compiler.
   */
  private Provider presenter;

  /**
   * Both settingPwdModule and appComponent must be set before build, or it throws
   * IllegalStateException.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Each create captures the references present at call time, so every provider must be assigned
   * before the line that passes it on; reordering would pass null into a factory.
   */
  private void initialize(final SettingPwdModule settingPwdModuleParam, AppComponent appComponent) {
    // repositoryManager= IRepositoryManager
    this.cacheServiceProvider = new CacheServiceProvider(appComponent);
    // gson= Gson
    this.gsonProvider = new GsonProvider(appComponent);
    // application= Application
    this.applicationProvider = new ApplicationProvider(appComponent);
    // DoubleCheck to get SettingPwdModel
    this.settingPwdModel = DoubleCheck.provider(SettingPwdModel_Factory.create(cacheServiceProvider, gsonProvider, applicationProvider));
    // model provided by the module
    this.contract = DoubleCheck.provider(SettingPwdModule_ProvideSettingPwdModelFactory.create(settingPwdModuleParam, settingPwdModel));
    // view provided by the module
    this.view = DoubleCheck.provider(SettingPwdModule_ProvideSettingPwdViewFactory.create(settingPwdModuleParam));
    // errorHandler= RxErrorHandler
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    // appManager= AppManager
    this.appManagerProvider = new AppManagerProvider(appComponent);
    // dataService=ImageLoader
    this.dataServiceProvider = new DataServiceProvider(appComponent);
    // get presenter
    this.presenter = DoubleCheck.provider(SettingPwdPresenterFactory.create(contract, view, errorHandlerProvider, applicationProvider, dataServiceProvider, appManagerProvider));
  }

  /**
   * The first get builds model, contract, view and presenter, and later calls reuse them, so every
   * activity injected by this component shares one presenter.
   */
  @SuppressWarnings("unchecked")
  private SettingPwdActivity injectSettingPwdView(SettingPwdActivity settingPwdView) {
    // The raw provider returns Object; the cast throws ClassCastException if the factory yields
    // another type.
    BaseActivity_MembersInjector.injectMPresenter(settingPwdView, (SettingPwdPresenter) presenter.get());
    return settingPwdView;
  }

  @Override
  public void inject(SettingPwdActivity activity) {
    injectSettingPwdView(activity);
  }

  /**
   * Private, so construction goes only through Builder.build after its null checks.
   */
  private DaggerSettingPwdComponent(SettingPwdModule settingPwdModuleParam, AppComponent appComponent) {

    initialize(settingPwdModuleParam, appComponent);
  }

  /**
   * Setters throw NullPointerException on null; build throws IllegalStateException for a value
   * never set.
   */
  public static final class Builder {
    private SettingPwdModule settingPwdModule;

    private AppComponent appComponent;

    private Builder() {}

    public SettingPwdComponent build() {
      // The module is checked first, so when both are missing the error names SettingPwdModule.
      Preconditions.checkBuilderRequirement(settingPwdModule, SettingPwdModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSettingPwdComponent(settingPwdModule, appComponent);
    }

    public Builder settingPwdModule(SettingPwdModule settingPwdModule) {
      this.settingPwdModule = Preconditions.checkNotNull(settingPwdModule);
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
