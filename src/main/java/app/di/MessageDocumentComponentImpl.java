/*
 * Builds the MessageDocumentActivity injector from a MessageCenterView and an AppComponent.
 * Besides the cached presenter, inject sets four more activity fields by calling the stored
 * AppComponent directly. Those values bypass the wrapper providers and are fetched again on every
 * inject. The component keeps the AppComponent in a final field for that purpose, while initialize
 * wires the presenter chain from the constructor argument.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.MessageDocumentModel_Factory;
import com.brinovik.prevention.mvp.presenter.MessageDocumentPresenter;
import com.brinovik.prevention.mvp.ui.activity.MessageDocumentActivity;
import com.brinovik.prevention.mvp.ui.activity.MessageDocumentActivityInjector;

import app.mvp.view.MessageCenterView;
import app.presenter.factory.MessageDocumentPresenterFactory;
import com.jess.arms.di.component.AppComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;

public final class MessageDocumentComponentImpl implements MessageDocumentComponent {
  private Provider configProvider;

  private Provider gsonProvider;

  private Provider applicationProvider;

  private Provider messageDocumentModel;

  private Provider messageDocumentModule;

  private Provider rxErrorHandlerProvider;

  private Provider appManagerProvider;

  private Provider apiServiceProvider;

  private Provider messageDocumentPresenterProvider;

  /**
   * Read only by injectMessageDocumentActivity. Being final, it must be assigned in the
   * constructor.
   */
  private final AppComponent appComponent;

  public static MessageDocumentComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponentParam, final MessageCenterView messageCenterViewParam) {
    // Built before the model so that MessageDocumentModel_Factory.create captures real providers,
    // not null fields.
    this.configProvider = new ConfigProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // Cached after the first get(), so the component holds a single model.
    this.messageDocumentModel =
            DoubleCheck.provider(
                    MessageDocumentModel_Factory.create(configProvider, gsonProvider, applicationProvider));
    // Returns the MessageCenterView given to the builder on every get().
    this.messageDocumentModule = InstanceFactory.create(messageCenterViewParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.apiServiceProvider = new ApiServiceProvider(appComponentParam);
    // The app-manager provider precedes the image-loader provider. This must follow
    // MessageDocumentPresenterFactory.create's parameter order, which raw fields do not enforce.
    this.messageDocumentPresenterProvider =
            DoubleCheck.provider(
                    MessageDocumentPresenterFactory.create(
                            messageDocumentModel,
                            messageDocumentModule,
                            rxErrorHandlerProvider,
                            applicationProvider,
                            appManagerProvider,
                            apiServiceProvider));
  }

  private MessageDocumentActivity injectMessageDocumentActivity(MessageDocumentActivity instance) {
    // The presenter is set first; its get() builds the model chain only on the first inject.
    BaseActivity_MembersInjector.injectMPresenter(instance, (MessageDocumentPresenter) messageDocumentPresenterProvider.get());
    // These four calls pass the error handler, the Application, the AppManager and the ImageLoader
    // to the injector methods, in that order. Each comes straight from the AppComponent on every
    // inject. A null from any of them throws NullPointerException after the presenter has already
    // been assigned.
    MessageDocumentActivityInjector.injectErrorHandler(instance, Preconditions.checkNotNullFromComponent(appComponent.rxErrorHandler()));
    MessageDocumentActivityInjector.injectApplication(instance, Preconditions.checkNotNullFromComponent(appComponent.application()));
    MessageDocumentActivityInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.appManager()));
    MessageDocumentActivityInjector.injectSettings(instance, Preconditions.checkNotNullFromComponent(appComponent.imageLoader()));
    return instance;
  }

  @Override
  public void inject(MessageDocumentActivity activity) {
    injectMessageDocumentActivity(activity);
  }

  private MessageDocumentComponentImpl(AppComponent appComponentParam, MessageCenterView messageCenterViewParam) {
      // Set before initialize. initialize itself reads only its parameter, but this field must be
      // ready before any inject call.
      this.appComponent = appComponentParam;
    initialize(appComponentParam, messageCenterViewParam);
  }

  private static final class Builder implements MessageDocumentComponent.Builder {
    private MessageCenterView messageDocumentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    @Override
    public Builder view(MessageCenterView messageDocumentModule) {
      // Rejects null with NullPointerException at the setter.
      this.messageDocumentModule = Preconditions.checkNotNull(messageDocumentModule);
      return this;
    }

    @Override
      public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public MessageDocumentComponent build() {
      // The view is checked first. With only the view set, the IllegalStateException names
      // AppComponent.
      Preconditions.checkBuilderRequirement(messageDocumentModule, MessageCenterView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MessageDocumentComponentImpl(appComponent, messageDocumentModule);
    }
  }

  /**
   * Calls repositoryManager() on the AppComponent for every get(), with no caching.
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
   * One instance feeds both the model and the presenter factory.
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
   * Supplies the AppComponent's ImageLoader on each request.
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
