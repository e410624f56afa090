package app.di;

import android.app.Application;

import app.presenter.factory.CustomizeHomePresenterFactory;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.CustomizeHomeModel_Factory;
import com.brinovik.prevention.mvp.presenter.CustomizeHomePresenter;
import com.brinovik.prevention.mvp.ui.activity.CustomizeHomeActivity;

import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import n3.AppComponent;
import o6.ActivityModule;
import o6.RepositoryProvider;
import o6.ViewProvider;
import q3.AppManager;
import t3.AppSettings;
import t3.ImageLoader;

/**
 * Builds the CustomizeHomeActivity graph from an ActivityModule and an AppComponent. Unlike the
 * other components, the view and repository come from the module.
 */
public final class CustomizeHomeComponentImpl implements CustomizeHomeComponent {
  private Provider configProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  private Provider model;

  private Provider presenterProvider;

  private Provider modelProvider;

  private Provider errorHandlerProvider;

  private Provider imageLoaderProvider;

  private Provider appManagerProvider;

  private Provider presenterProvider2;

  private CustomizeHomeComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Builder is public but its constructor is private, so this method is the only way to obtain
   * one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * model must be assigned before provideView, which takes it together with builder.module.
   * presenterProvider and modelProvider then fill the first two slots of the presenter factory, so
   * all of them precede presenterProvider2.
   */
  private void initialize(final Builder builder) {
    this.configProvider = new ConfigProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    this.model = l7.a_2.b(CustomizeHomeModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    this.presenterProvider = l7.a_2.b(ViewProvider.provideView(builder.module, model));
    this.modelProvider = l7.a_2.b(RepositoryProvider.provideRepository(builder.module));
    this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.presenterProvider2 = l7.a_2.b(CustomizeHomePresenterFactory.create(presenterProvider, modelProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(CustomizeHomeActivity activity) {
    injectCustomizeHome(activity);
  }

  private CustomizeHomeActivity injectCustomizeHome(CustomizeHomeActivity instance) {
    // presenterProvider2 holds the presenter; presenterProvider feeds it. A factory yielding
    // another type would throw ClassCastException here.
    BaseActivity_MembersInjector.injectMPresenter(instance, (CustomizeHomePresenter) presenterProvider2.get());
    return instance;
  }

  public static final class Builder {
    private ActivityModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder module(ActivityModule module) {
      this.module = l7.d.b(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = l7.d.b(appComponent);
      return this;
    }

    public CustomizeHomeComponent build() {
      // Both setters must run before this. initialize reads module and appComponent directly, and
      // a null appComponent makes every provider's get() throw NullPointerException.
      l7.d.a(module, ActivityModule.class);
      l7.d.a(appComponent, AppComponent.class);
      return new CustomizeHomeComponentImpl(this);
    }
  }

  /**
   * Asks appComponent on every get(), with no caching in this class.
   */
  private static class ConfigProvider implements Provider<AppSettings> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppSettings get() {
      return l7.d.d(appComponent.appSettings());
    }
  }

  private static class GsonProvider implements Provider<com.google.gson.d> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.google.gson.d get() {
      return l7.d.d(appComponent.gson());
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return l7.d.d(appComponent.application());
    }
  }

  private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return l7.d.d(appComponent.rxErrorHandler());
    }
  }

  private static class ImageLoaderProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return l7.d.d(appComponent.appManager());
    }
  }

  private static class AppManagerProvider implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return l7.d.d(appComponent.imageLoader());
    }
  }
}
