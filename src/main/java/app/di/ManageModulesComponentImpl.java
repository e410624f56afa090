/*
 * Builds the object graph that gives ManageModulesActivity its presenter. The Builder validates a
 * ManageView and an AppComponent. initialize links AppComponent-backed wrappers into a cached
 * model, and the model, the view and further wrappers into a cached presenter. inject reads that
 * presenter once per call and sets it on the activity. Only the first inject on a given component
 * actually constructs the model and the presenter.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.ManageModulesModel_Factory;
import com.brinovik.prevention.mvp.presenter.ManageModulesPresenter;
import com.brinovik.prevention.mvp.ui.activity.ManageModulesActivity;

import app.mvp.view.ManageView;
import app.presenter.factory.ManageModulesPresenterFactory;
import com.jess.arms.di.component.AppComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;

public final class ManageModulesComponentImpl implements ManageModulesComponent {

  /**
   * Assigned once in initialize and never reassigned; being raw Providers, they return Object, so
   * the presenter is cast when read.
   */
  private Provider configProvider;
  private Provider gsonProvider;
  private Provider applicationProvider;
  private Provider manageModulesModel;
  private Provider manageModulesModule;
  private Provider rxErrorHandlerProvider;
  private Provider appManagerProvider;
  private Provider apiServiceProvider;
  private Provider manageModulesPresenterProvider;

  /**
   * Exposes only the interface type, keeping the concrete Builder and constructor out of callers'
   * reach.
   */
  public static ManageModulesComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponentParam, final ManageView manageView) {
    // Order matters: the model factory below captures these three fields, so they must be non-null
    // by then.
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // The model is built at most once per component, on the presenter's first request.
    this.manageModulesModel =
        DoubleCheck.provider(
            ManageModulesModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    // Wraps the ManageView passed to the builder; every get() returns that same object.
    this.manageModulesModule = InstanceFactory.create(manageView);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.apiServiceProvider = new ApiServiceProvider(appComponentParam);
    // Arguments are positional, with the image-loader provider before the app-manager provider.
    // This must track ManageModulesPresenterFactory.create, because the raw field types will not
    // catch a swap.
    this.manageModulesPresenterProvider =
        DoubleCheck.provider(
            ManageModulesPresenterFactory.create(
                manageModulesModel,
                manageModulesModule,
                rxErrorHandlerProvider,
                applicationProvider,
                apiServiceProvider,
                appManagerProvider));
  }

  private ManageModulesActivity injectManageModulesActivity(ManageModulesActivity instance) {
    // The cast matches whatever the presenter factory builds. Two activities injected through the
    // same component receive one shared presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, (ManageModulesPresenter) manageModulesPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(ManageModulesActivity activity) {
    injectManageModulesActivity(activity);
  }

  /**
   * Reached only through build(), so both arguments are already known to be non-null.
   */
  private ManageModulesComponentImpl(
      AppComponent appComponentParam, ManageView manageView) {

    initialize(appComponentParam, manageView);
  }

  private static final class Builder implements ManageModulesComponent.Builder {
    private ManageView manageModulesModule;

    private AppComponent appComponent;

    private Builder() {
    }

    @Override
    public Builder view(
        ManageView manageModulesModule) {
      // Fails fast with a NullPointerException on null.
      this.manageModulesModule = Preconditions.checkNotNull(manageModulesModule);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public ManageModulesComponent build() {
      // The ManageView check runs first, so if nothing was set, the IllegalStateException reports
      // ManageView as missing.
      Preconditions.checkBuilderRequirement(manageModulesModule, ManageView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ManageModulesComponentImpl(appComponent, manageModulesModule);
    }
  }

  /**
   * Fetches the repository manager from the AppComponent on each get(), with no caching here.
   */
  private static class ConfigProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNullFromComponent(
          appComponent.repositoryManager());
    }
  }

  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNullFromComponent(
          appComponent.gson());
    }
  }

  /**
   * Shared by the model factory and the presenter factory.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNullFromComponent(
          appComponent.application());
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNullFromComponent(
          appComponent.rxErrorHandler());
    }
  }

  private static class AppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNullFromComponent(
          appComponent.appManager());
    }
  }

  /**
   * Returns the AppComponent's ImageLoader.
   */
  private static class ApiServiceProvider implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return Preconditions.checkNotNullFromComponent(
          appComponent.imageLoader());
    }
  }
}
