/*
 * Injects WebFormActivity with a WebFormPresenter. The builder collects an AppComponent and an
 * UploadView, rejects null or missing values, and passes both to the private constructor, which
 * wires every provider once in initialize(). The six nested providers read their values from the
 * AppComponent on each call. The model provider is built from three of them. The presenter
 * provider combines the model, the view and the AppComponent-backed values, and is wrapped in
 * DoubleCheck, so every inject() on one component instance receives the same presenter.
 */
package app.webform.di;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.brinovik.module_hybird.mvp.presenter.WebFormPresenter;
import com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity;

import app.hybrid.WebFormPresenterFactory;
import app.webform.WebFormModelFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import upload.UploadView;

public final class WebFormComponent implements WebFormComponent2 {
    /**
     * All providers are raw types, so values taken from them need a cast, as in
     * injectWebFormActivity.
     */
    private Provider repositoryManagerProvider;
    private Provider gsonProvider;
    private Provider applicationProvider;
    private Provider webFormModelProvider;
    private Provider uploadViewProvider;
    private Provider rxErrorHandlerProvider;
    private Provider imageLoaderProvider;
    private Provider appManagerProvider;
    private Provider webFormPresenterProvider;

    /**
     * Entry point; a component can be obtained only through the returned builder, because the
     * constructor is private.
     */
    public static WebFormComponent2.WebFormComponentBuilder builder() {
        return new Builder();
    }

    /**
     * Order matters: the repository manager, Gson and application providers must exist before the
     * model factory is created, and the model, view and handler providers before the presenter
     * factory. Passing a null provider would fail only when get() is called.
     */
    private void initialize(AppComponent appComponent, UploadView uploadView) {
        repositoryManagerProvider = new RepositoryManagerProvider(appComponent);
        gsonProvider = new GsonProvider(appComponent);
        applicationProvider = new ApplicationProvider(appComponent);
        webFormModelProvider = WebFormModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider);
        // Wraps the given UploadView so every get() returns that same object.
        uploadViewProvider = InstanceFactory.create(uploadView);
        rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        imageLoaderProvider = new ImageLoaderProvider(appComponent);
        appManagerProvider = new AppManagerProvider(appComponent);
        // DoubleCheck defers creating the presenter until the first get() and then returns that
        // single instance. The arguments follow WebFormPresenterFactory.create's order, with the
        // app manager before the image loader.
        webFormPresenterProvider = DoubleCheck.provider(WebFormPresenterFactory.create(webFormModelProvider,
                uploadViewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider, imageLoaderProvider));
    }

    private WebFormActivity injectWebFormActivity(WebFormActivity activity) {
        // The first injection creates the presenter; later injections through this component reuse
        // it.
        BaseActivity_MembersInjector.injectMPresenter(activity, (WebFormPresenter) webFormPresenterProvider.get());
        return activity;
    }

    @Override
    public void inject(WebFormActivity activity) {
        injectWebFormActivity(activity);
    }

    /**
     * Runs initialize() once, so the provider graph is fixed for the component's lifetime.
     */
    private WebFormComponent(AppComponent appComponent, UploadView uploadView) {
        initialize(appComponent, uploadView);
    }

    /**
     * Mutable holder for the two required inputs. Calling a setter again replaces the earlier
     * value before build().
     */
    private static final class Builder implements WebFormComponent2.WebFormComponentBuilder {
        private UploadView uploadView;
        private AppComponent appComponent;

        @Override
        public WebFormComponent2 build() {
            // Throws IllegalStateException if appComponent() or activity() was never called, before
            // any provider is created.
            Preconditions.checkBuilderRequirement(uploadView, UploadView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new WebFormComponent(appComponent, uploadView);
        }

        @Override
        public Builder appComponent(AppComponent appComponent) {
            // Fails immediately on a null AppComponent, not later at build().
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public Builder activity(UploadView module) {
            // Stores the UploadView that the presenter receives, rejecting null at once.
            this.uploadView = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * Each nested provider keeps the AppComponent and asks it for a value on every get().
     * checkNotNullFromComponent throws if the component returns null, so a missing binding fails
     * at injection time.
     */
    private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            return Preconditions.checkNotNullFromComponent(appComponent.repositoryManager());
        }
    }

    /**
     * Gson source for the model factory, read from the AppComponent on each request.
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
     * Application source shared by the model and presenter factories.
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
     * Error handler source for the presenter, read from the AppComponent each time.
     */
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

    /**
     * Image loader source passed to the presenter factory.
     */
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

    /**
     * App manager source passed to the presenter factory.
     */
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
