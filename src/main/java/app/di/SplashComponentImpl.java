/*
 * Wires the dependencies of SplashActivity and injects its presenter through Dagger runtime
 * helpers. AppComponent-owned objects enter through adapter providers that forward to an accessor
 * on each get() and reject nulls. initialize() builds a DoubleCheck-cached model from three of
 * those adapters. It then builds a DoubleCheck-cached presenter from that model, the HistoryView
 * given to the builder and the other adapters. So each component makes at most one model and one
 * presenter, both only when inject() first needs them. builder() is the sole way to get an
 * instance, and it requires both the view and the AppComponent.
 */
package app.di;

import android.app.Application;

import app.mvp.view.HistoryView;
import app.presenter.factory.SplashPresenterFactory;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.prevention.mvp.model.SplashModel_Factory;
import com.brinovik.prevention.mvp.presenter.SplashPresenter;
import com.brinovik.prevention.mvp.ui.activity.SplashActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SplashComponentImpl implements SplashComponent {
  /**
   * Gives out the AppComponent's repository manager, requested again on every get().
   */
  private Provider<IRepositoryManager> configProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Raw Provider of the model, cached by DoubleCheck after the first construction.
   */
  private Provider splashModel;

  /**
   * Returns the same HistoryView that was passed to view(), on every call.
   */
  private Provider<HistoryView> splashModuleProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> appServiceProvider;

  private Provider<AppManager> appManagerProvider;

  /**
   * Holds one presenter per component, created on the first get().
   */
  private Provider<SplashPresenter> splashPresenterProvider;

  private SplashComponentImpl(AppComponent appComponentParam, HistoryView splashModuleParam) {

    initialize(appComponentParam, splashModuleParam);
  }

  public static SplashComponent.Builder builder() {
    return new SplashComponentBuilder();
  }

  /**
   * Required because splashModel is a raw Provider passed into typed parameters.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final HistoryView splashModuleParam) {
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // Must come after the three adapter assignments, since the factory stores the provider
    // references it receives. Earlier placement would store nulls. The model is still unbuilt at
    // this point.
    this.splashModel =
        DoubleCheck.provider(SplashModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    this.splashModuleProvider = InstanceFactory.create(splashModuleParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appServiceProvider = new AppServiceProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    // Sets up the chain only. The presenter, the model and the AppComponent objects are created or
    // fetched on the first get().
    this.splashPresenterProvider = DoubleCheck.provider(SplashPresenterFactory.create(splashModel, splashModuleProvider, rxErrorHandlerProvider, applicationProvider, appServiceProvider, appManagerProvider));
  }

  @Override
  public void inject(SplashActivity activity) {
    injectActivity(activity);
  }

  private SplashActivity injectActivity(SplashActivity instance) {
    // Installs mPresenter. Calling inject() twice on one component hands the same presenter to
    // both activities.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, splashPresenterProvider.get());
    return instance;
  }

  private static final class SplashComponentBuilder implements SplashComponent.Builder {
    private HistoryView splashModule;

    private AppComponent appComponent;

    @Override
    public SplashComponent build() {
      // Throws IllegalStateException if view() was skipped. It is checked ahead of the
      // AppComponent.
      Preconditions.checkBuilderRequirement(splashModule, HistoryView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SplashComponentImpl(appComponent, splashModule);
    }

    @Override
    public SplashComponentBuilder view(HistoryView module) {
      // Throws NullPointerException on null, so build() never receives an explicit null.
      this.splashModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public SplashComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * All adapters below share one design: keep the AppComponent and delegate get() to a single
   * accessor, without caching.
   */
  private static class ConfigProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Turns a null from repositoryManager() into a NullPointerException. The other adapters
      // apply the same rule.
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
      // Supplies the ImageLoader passed to the presenter factory as appServiceProvider.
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
