/*
 * Assembles the dependencies of UserSettingActivity and injects its presenter, using Dagger's
 * DoubleCheck, InstanceFactory and Preconditions helpers. App-wide objects come from an
 * AppComponent via adapter providers that forward each get() to one accessor and throw if it
 * returns null. initialize() first wraps three of those adapters into a lazily built, cached
 * model. It then combines that model, the TaskView from the builder and the remaining adapters
 * into a cached presenter. One component therefore creates at most one model and one presenter, on
 * the first inject(). The builder must receive both the TaskView and the AppComponent.
 */
package app.di;

import android.app.Application;

import app.mvp.view.TaskView;
import app.presenter.factory.UserSettingPresenterFactory;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.prevention.mvp.model.UserSettingModel_Factory;
import com.brinovik.prevention.mvp.presenter.UserSettingPresenter;
import com.brinovik.prevention.mvp.ui.activity.UserSettingActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class UserSettingComponentImpl implements UserSettingComponent {
  /**
   * Provides the repository manager by calling the AppComponent on each get().
   */
  private Provider<IRepositoryManager> configProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Raw-typed model provider. DoubleCheck builds the model once and returns it on later calls.
   */
  private Provider userSettingModelProvider;

  /**
   * Always yields the TaskView that was passed to view().
   */
  private Provider<TaskView> userSettingModuleProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> appServiceProvider;

  private Provider<AppManager> appManagerProvider;

  /**
   * Caches the presenter for the lifetime of this component.
   */
  private Provider<UserSettingPresenter> userSettingPresenterProvider;

  /**
   * Only the builder calls this, after both arguments passed its checks.
   */
  private UserSettingComponentImpl(AppComponent appComponentParam, TaskView userSettingModuleParam) {

    initialize(appComponentParam, userSettingModuleParam);
  }

  public static UserSettingComponent.UserSettingComponentBuilder builder() {
    return new UserSettingComponentBuilder();
  }

  /**
   * Needed for the raw userSettingModelProvider handed to typed factory parameters.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final TaskView userSettingModuleParam) {
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // Must follow the three adapter assignments, because the factory keeps the provider references
    // it is given. Earlier placement would keep nulls. No model exists until a get().
    this.userSettingModelProvider =
        DoubleCheck.provider(UserSettingModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    this.userSettingModuleProvider = InstanceFactory.create(userSettingModuleParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appServiceProvider = new AppServiceProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    // The provider order here puts appManagerProvider before appServiceProvider, unlike the
    // AboutUs, ChangePwd, ChangeServer and Splash components. Keep it matched to
    // UserSettingPresenterFactory.create's parameters.
    this.userSettingPresenterProvider = DoubleCheck.provider(UserSettingPresenterFactory.create(userSettingModelProvider, userSettingModuleProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider, appServiceProvider));
  }

  @Override
  public void inject(UserSettingActivity activity) {
    injectActivity(activity);
  }

  private UserSettingActivity injectActivity(UserSettingActivity instance) {
    // Sets mPresenter. The first call triggers construction of the presenter and model. Later
    // calls on this component reuse them.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, userSettingPresenterProvider.get());
    return instance;
  }

  /**
   * Setters throw on null, and build() throws if view or appComponent was never set. Failure
   * happens before a component exists.
   */
  private static final class UserSettingComponentBuilder implements UserSettingComponent.UserSettingComponentBuilder {
    private TaskView module;

    private AppComponent appComponent;

    @Override
    public UserSettingComponent build() {
      // The TaskView is checked before the AppComponent, so it is the type reported when both are
      // unset.
      Preconditions.checkBuilderRequirement(module, TaskView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new UserSettingComponentImpl(appComponent, module);
    }

    @Override
    public UserSettingComponentBuilder view(TaskView module) {
      // Null here throws NullPointerException straight away.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public UserSettingComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * The adapters below all follow one pattern: store the AppComponent and forward get() to a
   * single accessor, with no caching.
   */
  private static class ConfigProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from repositoryManager() surfaces as NullPointerException. Each adapter performs
      // the same check on its own accessor.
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
      // Given to the presenter factory as appServiceProvider, after appManagerProvider.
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
