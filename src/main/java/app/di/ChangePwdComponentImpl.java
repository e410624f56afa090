/*
 * Assembles the dependencies of ChangePwdActivity and injects its presenter, using Dagger's
 * runtime helpers. Shared objects are read from an AppComponent through adapter providers that
 * call an accessor on each get() and reject null results. initialize() chains them: the adapters
 * feed a DoubleCheck-cached model, and that model plus the RefreshView from the builder feed a
 * DoubleCheck-cached presenter. As a result, one component yields at most one model and one
 * presenter, created lazily on the first inject(). A component exists only after builder() has
 * both the view and the AppComponent.
 */
package app.di;

import android.app.Application;

import app.mvp.view.RefreshView;
import app.presenter.factory.ChangePwdPresenterFactory;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.prevention.mvp.model.ChangePwdModel_Factory;
import com.brinovik.prevention.mvp.presenter.ChangePwdPresenter;
import com.brinovik.prevention.mvp.ui.activity.ChangePwdActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ChangePwdComponentImpl implements ChangePwdComponent {
  /**
   * Yields the repository manager from the AppComponent, fetched anew on each get().
   */
  private Provider<IRepositoryManager> configProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Raw Provider for the model. It is wrapped in DoubleCheck, so the first get() builds the model
   * and later calls return that same object.
   */
  private Provider changePwdModelProvider;

  /**
   * Wraps the RefreshView passed to view() and returns that exact instance every time.
   */
  private Provider<RefreshView> moduleProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> appServiceProvider;

  private Provider<AppManager> appManagerProvider;

  /**
   * Caches the presenter per component. Injecting twice through one component gives both
   * activities the same presenter.
   */
  private Provider<ChangePwdPresenter> presenterProvider;

  private ChangePwdComponentImpl(AppComponent appComponentParam, RefreshView moduleParam) {

    initialize(appComponentParam, moduleParam);
  }

  public static ChangePwdComponent.Builder builder() {
    return new ChangePwdComponentBuilder();
  }

  /**
   * Needed because changePwdModelProvider is raw-typed and flows into typed factory parameters.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final RefreshView moduleParam) {
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // This must follow the three adapter assignments, since the factory stores the provider
    // references it is given. Reordering would pass nulls. The model itself is not created until
    // first requested.
    this.changePwdModelProvider =
        DoubleCheck.provider(ChangePwdModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    this.moduleProvider = InstanceFactory.create(moduleParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appServiceProvider = new AppServiceProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    // Wiring only. The presenter, and through it the model, is constructed on the first get() in
    // injectActivity.
    this.presenterProvider = DoubleCheck.provider(ChangePwdPresenterFactory.create(changePwdModelProvider, moduleProvider, rxErrorHandlerProvider, applicationProvider, appServiceProvider, appManagerProvider));
  }

  @Override
  public void inject(ChangePwdActivity activity) {
    injectActivity(activity);
  }

  private ChangePwdActivity injectActivity(ChangePwdActivity instance) {
    // Assigns mPresenter. If any AppComponent accessor returns null while the presenter is being
    // built, this call throws NullPointerException.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static final class ChangePwdComponentBuilder implements ChangePwdComponent.Builder {
    private RefreshView changePwdModule;

    private AppComponent appComponent;

    @Override
    public ChangePwdComponent build() {
      // Throws IllegalStateException if view() was never called. This check runs before the
      // AppComponent check.
      Preconditions.checkBuilderRequirement(changePwdModule, RefreshView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ChangePwdComponentImpl(appComponent, changePwdModule);
    }

    @Override
    public ChangePwdComponentBuilder view(RefreshView module) {
      // Null is refused immediately with NullPointerException rather than deferred to build().
      this.changePwdModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ChangePwdComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapter pattern repeated below: each class holds the AppComponent and delegates get() to one
   * accessor without caching.
   */
  private static class ConfigProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Throws NullPointerException when repositoryManager() returns null. Every adapter here
      // applies this same rule to its own accessor.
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
      // Passed on as the appServiceProvider argument to the presenter factory.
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
