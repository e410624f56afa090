/*
 * Builds the dependencies of AboutUsActivity with Dagger's runtime helpers and injects its
 * presenter. The repository manager, Gson, Application, RxErrorHandler, ImageLoader and AppManager
 * come from an AppComponent through small adapters that call its accessor on every get().
 * initialize() wires these into a DoubleCheck-cached model and then a DoubleCheck-cached
 * presenter, together with the EmptyView handed to the builder. Each component therefore creates
 * at most one model and one presenter, and only when inject() first asks for them. Instances come
 * only from builder(), which needs both inputs set.
 */
package app.di;

import android.app.Application;

import app.mvp.view.EmptyView;
import app.presenter.factory.AboutUsPresenterFactory;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.prevention.mvp.model.AboutUsModel_Factory;
import com.brinovik.prevention.mvp.presenter.AboutUsPresenter;
import com.brinovik.prevention.mvp.ui.activity.AboutUsActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class AboutUsComponentImpl implements AboutUsComponent {
  /**
   * Supplies the IRepositoryManager rather than a config object, by asking the AppComponent on
   * each get(). Nothing is cached at this level.
   */
  private Provider<IRepositoryManager> configProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Raw-typed model provider. DoubleCheck keeps the first model it builds, so every consumer in
   * this component shares that one instance.
   */
  private Provider aboutUsModel;

  /**
   * Always returns the EmptyView given to the builder. The presenter factory receives it as the
   * view.
   */
  private Provider<EmptyView> aboutUsModuleProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> appServiceProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<AboutUsPresenter> aboutUsPresenterProvider;

  /**
   * Private, so instances come only from the builder, which has already rejected missing inputs.
   */
  private AboutUsComponentImpl(AppComponent appComponentParam, EmptyView aboutUsModuleParam) {

    initialize(appComponentParam, aboutUsModuleParam);
  }

  public static AboutUsComponent.Builder builder() {
    return new AboutUsComponentBuilder();
  }

  /**
   * The suppression covers the raw Provider in aboutUsModel, which is passed where typed providers
   * are expected.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final EmptyView aboutUsModuleParam) {
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // The three providers above must already be assigned here, because create() keeps the
    // references it receives; moving this line up would hand it nulls. No model is built yet,
    // since DoubleCheck defers that to the first get().
    this.aboutUsModel =
        DoubleCheck.provider(AboutUsModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    this.aboutUsModuleProvider = InstanceFactory.create(aboutUsModuleParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appServiceProvider = new AppServiceProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    // Nothing is constructed yet. The first get() builds the presenter, which in turn pulls the
    // cached model and the AppComponent objects through the adapters.
    this.aboutUsPresenterProvider = DoubleCheck.provider(AboutUsPresenterFactory.create(aboutUsModel, aboutUsModuleProvider, rxErrorHandlerProvider, applicationProvider, appServiceProvider, appManagerProvider));
  }

  @Override
  public void inject(AboutUsActivity activity) {
    injectActivity(activity);
  }

  private AboutUsActivity injectActivity(AboutUsActivity instance) {
    // Sets the activity's mPresenter. Repeated inject() calls on one component reuse the cached
    // presenter, while a new component yields a new one.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, aboutUsPresenterProvider.get());
    return instance;
  }

  private static final class AboutUsComponentBuilder implements AboutUsComponent.Builder {
    private EmptyView aboutUsModule;

    private AppComponent appComponent;

    @Override
    public AboutUsComponent build() {
      // Throws IllegalStateException naming the missing type. The view is checked first, so it is
      // the one reported when both are absent.
      Preconditions.checkBuilderRequirement(aboutUsModule, EmptyView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new AboutUsComponentImpl(appComponent, aboutUsModule);
    }

    @Override
    public AboutUsComponentBuilder aboutUsModule(EmptyView module) {
      // A null is rejected here with NullPointerException, so build() sees only unset fields,
      // never explicit nulls.
      this.aboutUsModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public AboutUsComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each adapter below keeps the AppComponent and forwards to one accessor on every get(). Whether
   * the result is shared is therefore up to AppComponent.
   */
  private static class ConfigProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Throws NullPointerException if the accessor returns null. The same check guards every
      // adapter in this file.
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
      // This ImageLoader reaches the presenter factory through appServiceProvider.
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
