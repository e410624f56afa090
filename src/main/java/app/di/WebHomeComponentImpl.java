/*
 * Wires the presenter for WebHomeActivity, using the WebForm model and presenter types. The
 * private Builder takes a UserInfoView through activity() and an AppComponent, and build() checks
 * both before running initialize. initialize links AppComponent accessor providers into the model
 * factory, wraps the view, and joins everything in a memoized presenter. inject fetches the
 * presenter and sets it on the activity.
 */
package app.di;

import android.app.Application;

import app.mvp.view.UserInfoView;
import app.presenter.factory.WebFormPresenterFactory;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.WebFormModel_Factory;
import com.brinovik.prevention.mvp.presenter.WebFormPresenter;
import com.brinovik.prevention.mvp.ui.activity.WebHomeActivity;

import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;
import com.google.gson.Gson;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class WebHomeComponentImpl implements WebHomeComponent {
  private Provider configProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  /**
   * Plain factory provider for the model, fed by the repository-manager, Gson and Application
   * providers.
   */
  private Provider model;

  /**
   * Returns the UserInfoView passed to activity() on every get().
   */
  private Provider view;

  private Provider errorHandlerProvider;

  private Provider imageLoaderProvider;

  private Provider appManagerProvider;

  /**
   * Memoized presenter: built on the first get() and reused for every later inject on this
   * component.
   */
  private Provider presenterProvider;

  /**
   * Private; only Builder.build() constructs it, after both values pass their checks.
   */
  private WebHomeComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * The concrete Builder is private, so callers only ever see the
   * WebHomeComponent.WebHomeComponentBuilder interface.
   */
  public static WebHomeComponent.WebHomeComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Fields are assigned in dependency order, since each factory call reads the fields passed to it
   * at that moment. The nested providers only store the AppComponent, so nothing is fetched from
   * it yet.
   */
  private void initialize(final Builder builder) {
    this.configProvider = new ConfigProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    // unlike the presenter, the model provider is not wrapped here
    this.model = WebFormModel_Factory.create(configProvider, gsonProvider, applicationProvider);
    this.view = InstanceFactory.create(builder.view);
    this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.presenterProvider = DoubleCheck.provider(WebFormPresenterFactory.create(model, view, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(WebHomeActivity activity) {
    injectWebHome(activity);
  }

  /**
   * The cast is needed because the raw Provider returns Object; the presenter type is
   * WebFormPresenter even though the activity is WebHomeActivity.
   */
  private WebHomeActivity injectWebHome(WebHomeActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, (WebFormPresenter) presenterProvider.get());
    return instance;
  }

  /**
   * The view setter is named activity, not view. Setters throw NullPointerException on null and
   * overwrite on repeat, and build() throws IllegalStateException for an unset value, checking the
   * view before the AppComponent.
   */
  private static final class Builder implements WebHomeComponent.WebHomeComponentBuilder {
    private AppComponent appComponent;

    private UserInfoView view;

    @Override
    public Builder activity(UserInfoView view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public WebHomeComponent build() {
      Preconditions.checkBuilderRequirement(view, UserInfoView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new WebHomeComponentImpl(this);
    }
  }

  /**
   * Queries repositoryManager() on every get() without caching; a null result becomes
   * NullPointerException.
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

  /**
   * Reads gson() anew on each get(); a null triggers the same NullPointerException.
   */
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

  /**
   * One provider supplies Application to both the model and the presenter factories.
   */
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

  /**
   * Supplies the RxErrorHandler, the third argument of the presenter factory.
   */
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
