/*
 * Produces the presenter for MessageCenterActivity. A Builder takes a TaskReviewView and an
 * AppComponent and rejects nulls. initialize connects AppComponent wrappers to a cached model, and
 * then the model, the view and further wrappers to a cached presenter. inject obtains the
 * presenter from that provider. The first call builds the objects, and later calls on the same
 * component return them unchanged.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.MessageCenterModel_Factory;
import com.brinovik.prevention.mvp.presenter.MessageCenterPresenter;
import com.brinovik.prevention.mvp.ui.activity.MessageCenterActivity;

import app.mvp.view.TaskReviewView;
import app.presenter.factory.MessageCenterPresenterFactory;
import com.jess.arms.di.component.AppComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;

public final class MessageCenterComponentImpl implements MessageCenterComponent {
  /**
   * All provider fields are raw and filled only by initialize.
   */
  private Provider configProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  private Provider messageCenterModel;

  private Provider messageCenterModule;

  private Provider rxErrorHandlerProvider;

  private Provider appManagerProvider;

  private Provider apiServiceProvider;

  private Provider messageCenterPresenterProvider;

  /**
   * Returns the concrete Builder behind the interface type.
   */
  public static MessageCenterComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponentParam, final TaskReviewView TaskReviewViewParam) {
    // Must precede the model provider, which captures these fields when
    // MessageCenterModel_Factory.create is called.
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // DoubleCheck caches the model after its first construction, so this component holds one
    // model.
    this.messageCenterModel =
            DoubleCheck.provider(
                    MessageCenterModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    // Binds the exact TaskReviewView supplied to the builder; get() never creates a new view.
    this.messageCenterModule = InstanceFactory.create(TaskReviewViewParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.apiServiceProvider = new ApiServiceProvider(appComponentParam);
    // Unlike some sibling components, the app-manager provider comes before the image-loader
    // provider here. The order must match MessageCenterPresenterFactory.create, and the raw fields
    // will not flag a mismatch.
    this.messageCenterPresenterProvider =
            DoubleCheck.provider(
                    MessageCenterPresenterFactory.create(
                            messageCenterModel,
                            messageCenterModule,
                            rxErrorHandlerProvider,
                            applicationProvider,
                            appManagerProvider,
                            apiServiceProvider));
  }

  private MessageCenterActivity injectMessageCenterActivity(MessageCenterActivity instance) {
    // Builds the presenter on the first call and caches it. The cast relies on the factory
    // producing a MessageCenterPresenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, (MessageCenterPresenter) messageCenterPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(MessageCenterActivity activity) {
    injectMessageCenterActivity(activity);
  }

  /**
   * Invoked only from build(), after both required inputs have been verified.
   */
  private MessageCenterComponentImpl(AppComponent appComponentParam, TaskReviewView TaskReviewViewParam) {

    initialize(appComponentParam, TaskReviewViewParam);
  }

  private static final class Builder implements MessageCenterComponent.Builder {
    private TaskReviewView messageCenterModule;

    private AppComponent appComponent;

    private Builder() {
    }

    @Override
    public Builder view(TaskReviewView messageCenterModule) {
      // Null fails immediately with NullPointerException.
      this.messageCenterModule = Preconditions.checkNotNull(messageCenterModule);
      return this;
    }

    @Override
      public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public MessageCenterComponent build() {
      // The TaskReviewView requirement is checked first; a missing value causes
      // IllegalStateException naming that type.
      Preconditions.checkBuilderRequirement(messageCenterModule, TaskReviewView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MessageCenterComponentImpl(appComponent, messageCenterModule);
    }
  }

  /**
   * Re-reads the repository manager from the AppComponent on every get().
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
   * Shared by both factories in initialize.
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
   * Hands out the AppComponent's ImageLoader.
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
