/*
 * Creates the dependency graph for ChangeServerActivity and installs its presenter, relying on
 * Dagger's DoubleCheck, InstanceFactory and Preconditions. Objects owned by the app-wide
 * AppComponent are reached through adapter providers that re-query an accessor on every get() and
 * throw if it yields null. In initialize(), these adapters are first combined into a lazily built,
 * cached model. That model, the ProfileView given to the builder and the remaining adapters then
 * form a cached presenter. The builder refuses to create a component unless both the ProfileView
 * and the AppComponent were supplied.
 */
package app.di;

import android.app.Application;

import app.mvp.view.ProfileView;
import app.presenter.factory.ChangeServerPresenterFactory;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.prevention.mvp.model.ChangeServerModel_Factory;
import com.brinovik.prevention.mvp.presenter.ChangeServerPresenter;
import com.brinovik.prevention.mvp.ui.activity.ChangeServerActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ChangeServerComponentImpl implements ChangeServerComponent {
  /**
   * Delivers the AppComponent's repository manager. Each get() calls repositoryManager() again.
   */
  private Provider<IRepositoryManager> configProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Raw-typed and DoubleCheck-wrapped, so a single model is built per component, on first use.
   */
  private Provider changeServerModelProvider;

  /**
   * Always hands back the ProfileView supplied through changeServerModule().
   */
  private Provider<ProfileView> changeServerModuleProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> appServiceProvider;

  private Provider<AppManager> appManagerProvider;

  /**
   * One presenter per component. Later get() calls return the instance built by the first.
   */
  private Provider<ChangeServerPresenter> changeServerPresenterProvider;

  /**
   * Reachable only through the builder, so both arguments are non-null here.
   */
  private ChangeServerComponentImpl(AppComponent appComponentParam, ProfileView changeServerModuleParam) {

    initialize(appComponentParam, changeServerModuleParam);
  }

  public static ChangeServerComponent.Builder builder() {
    return new ChangeServerComponentBuilder();
  }

  /**
   * Covers the unchecked use of the raw changeServerModelProvider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final ProfileView changeServerModuleParam) {
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // The adapters assigned above must exist before this call, because the factory keeps the
    // provider references and would otherwise keep nulls. Building the model waits for the first
    // get().
    this.changeServerModelProvider =
        DoubleCheck.provider(ChangeServerModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    this.changeServerModuleProvider = InstanceFactory.create(changeServerModuleParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appServiceProvider = new AppServiceProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    // Only links providers. Calling get() on this later constructs the presenter, pulling in the
    // cached model and each AppComponent object.
    this.changeServerPresenterProvider = DoubleCheck.provider(ChangeServerPresenterFactory.create(changeServerModelProvider, changeServerModuleProvider, rxErrorHandlerProvider, applicationProvider, appServiceProvider, appManagerProvider));
  }

  @Override
  public void inject(ChangeServerActivity activity) {
    injectActivity(activity);
  }

  private ChangeServerActivity injectActivity(ChangeServerActivity instance) {
    // Sets mPresenter on the activity. A second inject() through the same component reuses the
    // presenter already built.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, changeServerPresenterProvider.get());
    return instance;
  }

  private static final class ChangeServerComponentBuilder implements ChangeServerComponent.Builder {
    private ProfileView changeServerModule;

    private AppComponent appComponent;

    @Override
    public ChangeServerComponent build() {
      // If changeServerModule() was not called, this throws IllegalStateException naming
      // ProfileView, before the AppComponent is checked.
      Preconditions.checkBuilderRequirement(changeServerModule, ProfileView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ChangeServerComponentImpl(appComponent, changeServerModule);
    }

    @Override
    public ChangeServerComponentBuilder changeServerModule(ProfileView module) {
      // Passing null throws NullPointerException at once, so the field stays either unset or
      // non-null.
      this.changeServerModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ChangeServerComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Same shape for every adapter in this file: store the AppComponent, then forward get() to one
   * accessor with no caching of its own.
   */
  private static class ConfigProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from repositoryManager() becomes a NullPointerException here. Each adapter below
      // does the same for its accessor.
      return Preconditions.checkNotNullFromComponent(appComponent.repositoryManager());
    }
  }

  private static class GsonProvider implements Provider<com.google.gson.Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.google.gson.Gson get() {
      return Preconditions.checkNotNullFromComponent(appComponent.gson());
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNullFromComponent(appComponent.application());
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNullFromComponent(appComponent.rxErrorHandler());
    }
  }

  private static class AppServiceProvider implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    AppServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      // This ImageLoader is what the presenter factory receives as appServiceProvider.
      return Preconditions.checkNotNullFromComponent(appComponent.imageLoader());
    }
  }

  private static class AppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNullFromComponent(appComponent.appManager());
    }
  }
}
