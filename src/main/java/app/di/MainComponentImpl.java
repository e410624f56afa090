/*
 * Wires MainActivity's presenter from two builder inputs: a MenuView and an AppComponent. The
 * constructor builds providers in dependency order, from the AppComponent wrappers to a cached
 * MainModel to a cached presenter. inject(MainActivity) hands that presenter to the activity. The
 * view is bound as a fixed instance, so the presenter sees exactly the MenuView object passed to
 * the builder.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.MainModel_Factory;
import com.brinovik.prevention.mvp.presenter.MainPresenter;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;

import app.mvp.view.MenuView;
import app.presenter.factory.MainPresenterFactory;
import com.jess.arms.di.component.AppComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;

public final class MainComponentImpl implements MainComponent {
  private Provider configProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  private Provider mainModel;

  private Provider mainModule;

  private Provider rxErrorHandlerProvider;

  private Provider appManagerProvider;

  private Provider apiServiceProvider;

  private Provider mainPresenterProvider;

  /**
   * Returns the private Builder typed as the MainComponent.Builder interface, so callers see only
   * the three interface methods.
   */
  public static MainComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponentParam, final MenuView mainViewParam) {
    // The wrappers must exist before MainModel_Factory.create reads these fields; creating them
    // later would pass null providers into the model factory.
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    this.mainModel =
        DoubleCheck.provider(
            MainModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    // InstanceFactory returns the given MenuView on every get(). It is the only source of the view
    // here, which is why view(...) is required before build.
    this.mainModule = InstanceFactory.create(mainViewParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.apiServiceProvider = new ApiServiceProvider(appComponentParam);
    // The image-loader provider comes before the app-manager provider here, and this order has to
    // match MainPresenterFactory.create. The raw fields would let a swapped order compile.
    this.mainPresenterProvider =
        DoubleCheck.provider(
            MainPresenterFactory.create(
                mainModel,
                mainModule,
                rxErrorHandlerProvider,
                applicationProvider,
                apiServiceProvider,
                appManagerProvider));
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    // The first get() creates and caches the presenter; later inject calls on this component reuse
    // that same instance.
    BaseActivity_MembersInjector.injectMPresenter(instance, (MainPresenter) mainPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * Only build() calls this, and only after both builder checks have passed.
   */
  private MainComponentImpl(AppComponent appComponentParam, MenuView mainViewParam) {

    initialize(appComponentParam, mainViewParam);
  }

  private static final class Builder implements MainComponent.Builder {
    private MenuView mainModule;

    private AppComponent appComponent;

    private Builder() {
    }

    @Override
    public Builder view(MenuView mainModule) {
      // A null view is rejected here with a NullPointerException, so the error appears at the
      // setter call rather than later inside the presenter.
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public MainComponent build() {
      // The view is checked before the AppComponent, so with neither set, the
      // IllegalStateException names MenuView.
      Preconditions.checkBuilderRequirement(mainModule, MenuView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MainComponentImpl(appComponent, mainModule);
    }
  }

  /**
   * Looks up the repository manager anew on every get(); a null from the AppComponent becomes a
   * NullPointerException here.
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
   * This one instance serves both the model factory and the presenter factory.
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
   * Supplies the AppComponent's ImageLoader on each get().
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
