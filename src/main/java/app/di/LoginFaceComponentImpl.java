/*
 * Wires the login-face screen. A Builder collects a LoginFaceModule and an AppComponent, and the
 * constructor turns them into a chain of providers. inject(LoginFaceActivity) pulls the presenter
 * from that chain and sets it on the activity. Shared services are read from the AppComponent
 * every time a wrapper provider is asked. The model, the module's two bindings and the presenter
 * are each built once per component and then reused.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.LoginFaceModel_Factory;
import com.brinovik.prevention.mvp.presenter.LoginFacePresenter;
import com.brinovik.prevention.mvp.ui.activity.LoginFaceActivity;

import app.presenter.factory.LoginFacePresenterFactory;
import com.jess.arms.di.component.AppComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.brinovik.prevention.di.module.LoginFaceModule;
import com.brinovik.prevention.di.module.LoginFaceModule_ProvideLoginFaceModelFactory;
import com.brinovik.prevention.di.module.LoginFaceModule_ProvideLoginFaceViewFactory;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;

public final class LoginFaceComponentImpl implements LoginFaceComponent {
  /**
   * Every provider field is assigned only in initialize and uses the raw Provider type, so get()
   * returns Object and the result is cast where it is used.
   */
  private Provider configProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  private Provider loginFaceModel;

  private Provider loginFaceContract;

  private Provider loginFaceView;

  private Provider rxErrorHandlerProvider;

  private Provider appManagerProvider;

  private Provider apiServiceProvider;

  private Provider loginFacePresenterProvider;

  /**
   * Each build() yields an independent component with its own cached model and presenter, so
   * components from separate builders never share a presenter.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final LoginFaceModule loginFaceModuleParam, final AppComponent appComponentParam) {
    // These wrappers are created first because the factories below capture the field values at
    // create time; a field still null at that point would hand a null provider to the factory.
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // DoubleCheck makes the model a per-component singleton: the first get() builds it through the
    // factory and every later get() returns that same object.
    this.loginFaceModel =
        DoubleCheck.provider(
            LoginFaceModel_Factory.create(
                configProvider, gsonProvider, applicationProvider, gsonProvider, applicationProvider));
    // The contract binding depends on the cached model, so it has to be assigned after
    // loginFaceModel.
    this.loginFaceContract =
        DoubleCheck.provider(LoginFaceModule_ProvideLoginFaceModelFactory.create(loginFaceModuleParam, loginFaceModel));
    this.loginFaceView =
        DoubleCheck.provider(LoginFaceModule_ProvideLoginFaceViewFactory.create(loginFaceModuleParam));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.apiServiceProvider = new ApiServiceProvider(appComponentParam);
    // The six providers are passed by position, and raw fields let any order compile, so the list
    // must follow LoginFacePresenterFactory.create's parameter order.
    this.loginFacePresenterProvider =
        DoubleCheck.provider(
            LoginFacePresenterFactory.create(
                loginFaceContract,
                loginFaceView,
                rxErrorHandlerProvider,
                applicationProvider,
                appManagerProvider,
                apiServiceProvider));
  }

  private LoginFaceActivity injectLoginFaceActivity(LoginFaceActivity instance) {
    // This get() is what first builds the presenter and, through it, the model and module
    // bindings. Injecting two activities from one component gives both the same presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, (LoginFacePresenter) loginFacePresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(LoginFaceActivity activity) {
    injectLoginFaceActivity(activity);
  }

  /**
   * Private, so a component can only come from Builder.build(), which has already checked both
   * inputs.
   */
  private LoginFaceComponentImpl(
      LoginFaceModule loginFaceModuleParam, AppComponent appComponentParam) {

    initialize(loginFaceModuleParam, appComponentParam);
  }

  public static final class Builder {
    private LoginFaceModule loginFaceModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder loginFaceModule(LoginFaceModule loginFaceModule) {
      // A null argument fails here with a NullPointerException instead of at build time.
      this.loginFaceModule = Preconditions.checkNotNull(loginFaceModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if a setter was never called. For example, setting only
     * appComponent(...) fails on the LoginFaceModule check, which runs first.
     */
    public LoginFaceComponent build() {
      Preconditions.checkBuilderRequirement(loginFaceModule, LoginFaceModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new LoginFaceComponentImpl(loginFaceModule, appComponent);
    }
  }

  /**
   * get() asks the AppComponent again on each call, with no caching at this level, and turns a
   * null result into a NullPointerException.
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
   * Supplies the AppComponent's ImageLoader, which the presenter factory receives as its last
   * argument.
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
