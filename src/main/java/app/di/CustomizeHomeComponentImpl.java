/*
 * Wires the presenter for CustomizeHomeActivity. The public Builder takes a CustomizeHomeModule
 * and an AppComponent, and build() checks both before running initialize. initialize chains
 * providers from AppComponent accessors through a memoized model and the module's model and view
 * factories, ending in a memoized presenter. inject fetches that presenter, which is built once
 * per component, and sets it on the activity; repeated inject calls reuse it.
 */
package app.di;

import android.app.Application;

import app.presenter.factory.CustomizeHomePresenterFactory;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.CustomizeHomeModel_Factory;
import com.brinovik.prevention.mvp.presenter.CustomizeHomePresenter;
import com.brinovik.prevention.mvp.ui.activity.CustomizeHomeActivity;

import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.di.component.AppComponent;
import com.brinovik.prevention.di.module.CustomizeHomeModule;
import com.brinovik.prevention.di.module.CustomizeHomeModule_ProvideCustomizeHomeModelFactory;
import com.brinovik.prevention.di.module.CustomizeHomeModule_ProvideCustomizeHomeViewFactory;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;
import dagger.internal.DoubleCheck;
import com.google.gson.Gson;
import dagger.internal.Preconditions;

/**
 * Builds the CustomizeHomeActivity graph from a CustomizeHomeModule and an AppComponent. Unlike the
 * other components, the view and repository come from the module.
 */
public final class CustomizeHomeComponentImpl implements CustomizeHomeComponent {
  private Provider configProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  /**
   * Memoized provider of the model built from the repository manager, Gson and Application. It is
   * not given to the presenter directly, only to the module's model factory.
   */
  private Provider model;

  /**
   * Memoized result of the module's model factory, which receives builder.module and the model
   * provider; this is what the presenter factory gets as its model.
   */
  private Provider moduleModelProvider;

  /**
   * Memoized view obtained through the module's view factory, so the module is asked for it at
   * most once per component.
   */
  private Provider viewProvider;

  private Provider errorHandlerProvider;

  private Provider imageLoaderProvider;

  private Provider appManagerProvider;

  /**
   * Memoized presenter: the first get() builds it, and every later get() on this component returns
   * the same instance.
   */
  private Provider presenterProvider;

  /**
   * The constructor is private; instances come only from Builder.build(), after its checks.
   */
  private CustomizeHomeComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns the concrete Builder rather than an interface; its constructor is private, so this
   * method is the only way to obtain one outside the class.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * model must be assigned before the module's model factory, which takes it together with
   * builder.module. moduleModelProvider and viewProvider then fill the first two slots of the
   * presenter factory, so all of them precede presenterProvider.
   */
  private void initialize(final Builder builder) {
    this.configProvider = new ConfigProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    this.model = DoubleCheck.provider(CustomizeHomeModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    this.moduleModelProvider = DoubleCheck.provider(CustomizeHomeModule_ProvideCustomizeHomeModelFactory.create(builder.module, model));
    this.viewProvider = DoubleCheck.provider(CustomizeHomeModule_ProvideCustomizeHomeViewFactory.create(builder.module));
    this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.presenterProvider = DoubleCheck.provider(CustomizeHomePresenterFactory.create(moduleModelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(CustomizeHomeActivity activity) {
    injectCustomizeHome(activity);
  }

  private CustomizeHomeActivity injectCustomizeHome(CustomizeHomeActivity instance) {
    // presenterProvider holds the presenter; moduleModelProvider feeds it. A factory yielding
    // another type would throw ClassCastException here.
    BaseActivity_MembersInjector.injectMPresenter(instance, (CustomizeHomePresenter) presenterProvider.get());
    return instance;
  }

  /**
   * This builder is public with a private constructor and implements no interface, and its module
   * setter is named activityModule. Setters reject null with NullPointerException; a value left
   * unset surfaces only in build(), as IllegalStateException.
   */
  public static final class Builder {
    private CustomizeHomeModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Calling this again replaces the earlier module; build() uses the last non-null value.
     */
    public Builder activityModule(CustomizeHomeModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CustomizeHomeComponent build() {
      // Both checks run before construction, so initialize can pass builder.module and
      // builder.appComponent to the factories without null checks.
      Preconditions.checkBuilderRequirement(module, CustomizeHomeModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new CustomizeHomeComponentImpl(this);
    }
  }

  /**
   * Each accessor provider holds the AppComponent and queries it on every get() without caching;
   * checkNotNullFromComponent turns a null from the AppComponent into NullPointerException.
   */
  private static class ConfigProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNullFromComponent(appComponent.repositoryManager());
    }
  }

  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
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

  private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNullFromComponent(appComponent.rxErrorHandler());
    }
  }

  private static class ImageLoaderProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNullFromComponent(appComponent.appManager());
    }
  }

  private static class AppManagerProvider implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return Preconditions.checkNotNullFromComponent(appComponent.imageLoader());
    }
  }
}
