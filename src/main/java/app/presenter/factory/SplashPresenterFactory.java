/*
 * Creates SplashPresenter instances for the injection graph. Each get() call obtains a LoginModel
 * and a HistoryView for the constructor, then passes an RxErrorHandler, the Application, an
 * ImageLoader and an AppManager to SplashPresenterMembersInjector. The factory holds only
 * providers, so it returns a new presenter on every call. create() builds a factory from the six
 * providers, and newInstance() is the constructor call by itself.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.HistoryView;
import app.mvp.view.LoginModel;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.presenter.SplashPresenter;
import com.brinovik.prevention.mvp.presenter.SplashPresenterMembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class SplashPresenterFactory implements Factory<SplashPresenter> {
    // Produces the LoginModel passed to the constructor first; repositoryProvider produces the
    // HistoryView passed second.
    private final Provider<LoginModel> useCaseProvider;

    private final Provider<HistoryView> repositoryProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<ImageLoader> cacheProvider;

    private final Provider<AppManager> dataManagerProvider;

    public SplashPresenterFactory(Provider<LoginModel> useCaseProvider,
                                  Provider<HistoryView> repositoryProvider,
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

    // Injection runs after construction, in the order error handler, application, image loader,
    // app manager. Example: one get() makes six provider calls and returns one presenter.
    @Override
    public SplashPresenter get() {
        SplashPresenter instance = newInstance(useCaseProvider.get(), repositoryProvider.get());
        SplashPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        SplashPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
        SplashPresenterMembersInjector.injectImageLoader(instance, cacheProvider.get());
        SplashPresenterMembersInjector.injectAppManager(instance, dataManagerProvider.get());
        return instance;
    }

    // Keeps the providers unevaluated until get() is called.
    public static SplashPresenterFactory create(Provider<LoginModel> useCaseProvider,
                                                 Provider<HistoryView> repositoryProvider,
                                                 Provider<RxErrorHandler> errorHandlerProvider,
                                                 Provider<Application> applicationProvider,
                                                 Provider<ImageLoader> cacheProvider,
                                                 Provider<AppManager> dataManagerProvider) {
        return new SplashPresenterFactory(useCaseProvider, repositoryProvider, errorHandlerProvider, applicationProvider, cacheProvider, dataManagerProvider);
    }

    // Direct construction, without the four member injections that get() adds.
    public static SplashPresenter newInstance(LoginModel useCase, HistoryView rootView) {
        return new SplashPresenter(useCase, rootView);
    }
}
