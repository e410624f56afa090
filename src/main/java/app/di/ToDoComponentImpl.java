package app.di;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import app.mvp.view.TaskDetailView;
import app.presenter.factory.ToDoPresenterFactory;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.prevention.mvp.model.ToDoModel_Factory;
import com.brinovik.prevention.mvp.presenter.ToDoPresenter;
import com.brinovik.prevention.mvp.ui.activity.ToDoActivity;
import com.brinovik.prevention.mvp.ui.activity.ToDoActivityInjector;
import com.brinovik.prevention.di.module.ToDoModule_ProvideLayoutManagerFactory;
import com.brinovik.prevention.di.module.ToDoModule_ProvideTaskListFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ToDoComponentImpl implements ToDoComponent {
  /**
   * Fetches the repository manager from the AppComponent on every get().
   */
  private Provider<IRepositoryManager> configProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Raw model provider. After DoubleCheck wrapping, the first get() builds the model and later
   * calls reuse it.
   */
  private Provider toDoModelProvider;

  private Provider<TaskDetailView> moduleProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> appServiceProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ToDoPresenter> presenterProvider;

  /**
   * Raw List provider for the activity's items. Caching makes it one list object per component.
   */
  private Provider<List> itemsProvider;

  /**
   * Cached layout manager derived from the TaskDetailView.
   */
  private Provider<RecyclerView.LayoutManager> layoutManagerProvider;

  private ToDoComponentImpl(AppComponent appComponentParam, TaskDetailView moduleParam) {

    initialize(appComponentParam, moduleParam);
  }

  public static ToDoComponent.ToDoComponentBuilder builder() {
    return new ToDoComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final TaskDetailView moduleParam) {
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // The adapters above must already be assigned, since the factory stores the provider
    // references it is given. The model is not built until first requested.
    this.toDoModelProvider =
        DoubleCheck.provider(ToDoModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    this.moduleProvider = InstanceFactory.create(moduleParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appServiceProvider = new AppServiceProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.presenterProvider = DoubleCheck.provider(ToDoPresenterFactory.create(toDoModelProvider, moduleProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider, appServiceProvider));
    // The factory needs no inputs. The raw cast lets its result be wrapped and stored as
    // Provider<List>.
    this.itemsProvider =
        DoubleCheck.provider((Provider) ToDoModule_ProvideTaskListFactory.create());
    // Uses moduleProvider, so this must stay after moduleProvider is assigned.
    this.layoutManagerProvider =
      DoubleCheck.provider((Provider) ToDoModule_ProvideLayoutManagerFactory.create(moduleProvider));
  }

  @Override
  public void inject(ToDoActivity activity) {
    injectActivity(activity);
  }

  private ToDoActivity injectActivity(ToDoActivity instance) {
    // The first get() builds the presenter, the model and the AppComponent lookups. Any null from
    // an accessor throws NullPointerException here, before the other fields are set.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    // Each inject() through this component receives the same cached list object.
    ToDoActivityInjector.injectItems(instance, itemsProvider.get());
    // Also cached, so two activities injected by one component would share a single layout
    // manager.
    ToDoActivityInjector.injectLayoutManager(instance, layoutManagerProvider.get());
    return instance;
  }

  /**
   * Setters throw on null, and build() throws if toDoView or appComponent was never set.
   */
  private static final class ToDoComponentBuilder implements ToDoComponent.ToDoComponentBuilder {
    private TaskDetailView module;

    private AppComponent appComponent;

    @Override
    public ToDoComponent build() {
      // The view is validated first, so it is the type named in the IllegalStateException when
      // both are missing.
      Preconditions.checkBuilderRequirement(module, TaskDetailView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ToDoComponentImpl(appComponent, module);
    }

    @Override
    public ToDoComponentBuilder toDoView(TaskDetailView module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ToDoComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Every adapter below holds the AppComponent and forwards get() to one accessor, with no caching
   * of its own.
   */
  private static class ConfigProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from repositoryManager() throws NullPointerException. The other adapters apply the
      // same check to their accessors.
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
      // Reaches the presenter factory as appServiceProvider, which is passed after
      // appManagerProvider.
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
