/*
 * Wires the presenter for CustomHomeMenuActivity by hand in the Dagger style. A caller gets a
 * Builder from builder(), passes a ScanView and an AppComponent, and calls build(). build() checks
 * that both were set and runs initialize, which chains providers. Small nested providers read
 * shared objects from the AppComponent, a memoized model provider combines three of them, and a
 * memoized presenter provider combines the model, the view and the rest. inject then pulls the
 * presenter and sets it on the activity.
 */
package app.di;

import android.app.Application;

import app.mvp.view.ScanView;
import app.presenter.factory.CustomHomeMenuPresenterFactory;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.CustomHomeMenuModel_Factory;
import com.brinovik.prevention.mvp.presenter.CustomHomeMenuPresenter;
import com.brinovik.prevention.mvp.ui.activity.CustomHomeMenuActivity;

import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import com.google.gson.Gson;
import dagger.internal.Preconditions;

public final class CustomHomeMenuComponentImpl implements CustomHomeMenuComponent {
  private Provider configProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  /**
   * Raw Provider for the model; DoubleCheck makes it hand out one instance for the life of this
   * component.
   */
  private Provider model;

  /**
   * Wraps the ScanView given to the builder and returns that same object on every get().
   */
  private Provider view;

  private Provider errorHandlerProvider;

  private Provider imageLoaderProvider;

  private Provider appManagerProvider;

  /**
   * Memoized presenter provider: the first get() builds the presenter and later calls return the
   * same one, so two activities injected through one component share a presenter.
   */
  private Provider presenterProvider;

  private CustomHomeMenuComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static CustomHomeMenuComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here, because each field must be assigned before a later line passes it to a
   * factory; so the accessor providers, model and view all precede presenterProvider. Only
   * wrapping happens at this point: the nested providers just store appComponent and query it on
   * get().
   */
  private void initialize(final Builder builder) {
    this.configProvider = new ConfigProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    this.model = DoubleCheck.provider(CustomHomeMenuModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    this.view = InstanceFactory.create(builder.customHomeMenuModule);
    this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.presenterProvider = DoubleCheck.provider(CustomHomeMenuPresenterFactory.create(model, view, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(CustomHomeMenuActivity activity) {
    injectCustomHomeMenu(activity);
  }

  /**
   * The cast is needed because presenterProvider is a raw Provider whose get() returns Object.
   */
  private CustomHomeMenuActivity injectCustomHomeMenu(CustomHomeMenuActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, (CustomHomeMenuPresenter) presenterProvider.get());
    return instance;
  }

  /**
   * Setters may be called in any order and more than once, and the last value wins. A null is
   * rejected at once with NullPointerException, while a value that was never set is caught only in
   * build(), with IllegalStateException.
   */
  private static final class Builder implements CustomHomeMenuComponent.Builder {
    private AppComponent appComponent;

    private ScanView customHomeMenuModule;

    @Override
    public Builder view(ScanView customHomeMenuModule) {
      this.customHomeMenuModule = Preconditions.checkNotNull(customHomeMenuModule);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public CustomHomeMenuComponent build() {
      // Both requirements are checked before the component exists, so initialize never sees a null
      // builder field.
      Preconditions.checkBuilderRequirement(customHomeMenuModule, ScanView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new CustomHomeMenuComponentImpl(this);
    }
  }

  /**
   * Each nested provider keeps the AppComponent and calls it anew on every get(), with no caching;
   * checkNotNullFromComponent throws NullPointerException if the AppComponent returns null.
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

  private static class ImageLoaderProvider implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return Preconditions.checkNotNullFromComponent(appComponent.imageLoader());
    }
  }
}
