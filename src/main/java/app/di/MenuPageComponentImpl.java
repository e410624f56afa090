/*
 * Supplies MenuPageActivity with a presenter built from an ApprovalView and an AppComponent. The
 * Builder checks both inputs, the constructor runs initialize to link the providers, and inject
 * fetches the presenter and assigns it. The model and the presenter sit behind DoubleCheck, so
 * each exists once per component. The services behind them are fetched from the AppComponent
 * whenever a wrapper's get() is called.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.MenuPageModel_Factory;
import com.brinovik.prevention.mvp.presenter.MenuPagePresenter;
import com.brinovik.prevention.mvp.ui.activity.MenuPageActivity;

import app.mvp.view.ApprovalView;
import app.presenter.factory.MenuPagePresenterFactory;
import com.jess.arms.di.component.AppComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;

public final class MenuPageComponentImpl implements MenuPageComponent {
  /**
   * Raw Provider fields, set in initialize before any inject call can run.
   */
  private Provider configProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  private Provider menuPageModel;

  private Provider menuPageModule;

  private Provider rxErrorHandlerProvider;

  private Provider appManagerProvider;

  private Provider apiServiceProvider;

  private Provider menuPagePresenterProvider;

  /**
   * Each returned Builder produces a separate component with its own cached presenter.
   */
  public static MenuPageComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponentParam, final ApprovalView approvalViewParam) {
    // Created ahead of the model so that MenuPageModel_Factory.create receives real providers
    // rather than null fields.
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // The first get() constructs the model; later calls return the cached one.
    this.menuPageModel =
            DoubleCheck.provider(
                    MenuPageModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    // The ApprovalView given to the builder is returned unchanged by every get().
    this.menuPageModule = InstanceFactory.create(approvalViewParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.apiServiceProvider = new ApiServiceProvider(appComponentParam);
    // The image-loader provider is passed before the app-manager provider. The order must follow
    // MenuPagePresenterFactory.create, since raw fields accept any order.
    this.menuPagePresenterProvider =
            DoubleCheck.provider(
                    MenuPagePresenterFactory.create(
                            menuPageModel,
                            menuPageModule,
                            rxErrorHandlerProvider,
                            applicationProvider,
                            apiServiceProvider,
                            appManagerProvider));
  }

  private MenuPageActivity injectMenuPageActivity(MenuPageActivity instance) {
    // Triggers lazy construction on the first inject; later injections from this component reuse
    // the same presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, (MenuPagePresenter) menuPagePresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(MenuPageActivity activity) {
    injectMenuPageActivity(activity);
  }

  /**
   * Private; build() is the only caller.
   */
  private MenuPageComponentImpl(AppComponent appComponentParam, ApprovalView approvalViewParam) {

    initialize(appComponentParam, approvalViewParam);
  }

  private static final class Builder implements MenuPageComponent.Builder {
    private ApprovalView menuPageModule;

    private AppComponent appComponent;

    private Builder() {
    }

    @Override
    public Builder view(ApprovalView menuPageModule) {
      // Throws NullPointerException on null, so a missing view cannot reach build() silently.
      this.menuPageModule = Preconditions.checkNotNull(menuPageModule);
      return this;
    }

    @Override
      public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public MenuPageComponent build() {
      // Checks ApprovalView first. If only the view was set, the failure names AppComponent.
      Preconditions.checkBuilderRequirement(menuPageModule, ApprovalView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MenuPageComponentImpl(appComponent, menuPageModule);
    }
  }

  /**
   * Asks the AppComponent for its repository manager each time; a null result raises
   * NullPointerException.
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
   * Serves both the model and the presenter factory.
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
   * Returns the AppComponent's ImageLoader on every call.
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
