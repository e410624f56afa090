/*
 * Builds AboutUsPresenter objects for dependency injection. The factory holds six providers; each
 * get() call asks the first two for the constructor arguments, then passes the other four values
 * to the new presenter through AboutUsPresenterMembersInjector. create() only wraps the providers
 * in a new factory, and newInstance() is the bare constructor call that get() also uses. No
 * instance is kept, so every get() yields a new presenter and calls each provider once.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.AppContract;
import app.mvp.view.EmptyView;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.presenter.AboutUsPresenter;
import com.brinovik.prevention.mvp.presenter.AboutUsPresenterMembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AboutUsPresenterFactory implements Factory<AboutUsPresenter> {
    // Yields the AppContract passed to the presenter constructor first; repositoryProvider yields
    // the EmptyView passed second.
    private final Provider<AppContract> useCaseProvider;

    private final Provider<EmptyView> repositoryProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<ImageLoader> cacheProvider;

    private final Provider<AppManager> dataManagerProvider;

    public AboutUsPresenterFactory(Provider<AppContract> useCaseProvider,
                                   Provider<EmptyView> repositoryProvider,
                                   Provider<RxErrorHandler> errorHandlerProvider,
                                   Provider<Application> applicationProvider,
                                   Provider<ImageLoader> cacheProvider,
                                   Provider<AppManager> dataManagerProvider) {
        this.useCaseProvider = useCaseProvider;
        this.repositoryProvider = repositoryProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.cacheProvider = cacheProvider;
        this.dataManagerProvider = dataManagerProvider;
    }

    // The four injector calls run only after the constructor has returned, so those values are not
    // available while the constructor runs. An exception from any provider's get() ends the call
    // and no presenter is returned.
    @Override
    public AboutUsPresenter get() {
        AboutUsPresenter instance = newInstance(useCaseProvider.get(), repositoryProvider.get());
        AboutUsPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        AboutUsPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
        AboutUsPresenterMembersInjector.injectImageLoader(instance, cacheProvider.get());
        AboutUsPresenterMembersInjector.injectAppManager(instance, dataManagerProvider.get());
        return instance;
    }

    // Stores the providers without calling any of them; they are first queried when get() runs.
    public static AboutUsPresenterFactory create(Provider<AppContract> useCaseProvider,
                                                  Provider<EmptyView> repositoryProvider,
                                                  Provider<RxErrorHandler> errorHandlerProvider,
                                                  Provider<Application> applicationProvider,
                                                  Provider<ImageLoader> cacheProvider,
                                                  Provider<AppManager> dataManagerProvider) {
        return new AboutUsPresenterFactory(useCaseProvider, repositoryProvider, errorHandlerProvider, applicationProvider, cacheProvider, dataManagerProvider);
    }

    // A presenter made only through this method never receives the error handler, application,
    // image loader or app manager that get() injects afterwards.
    public static AboutUsPresenter newInstance(AppContract useCase, EmptyView rootView) {
        return new AboutUsPresenter(useCase, rootView);
    }
}
