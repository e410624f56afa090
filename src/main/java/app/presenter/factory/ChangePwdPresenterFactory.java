/*
 * Produces ChangePwdPresenter objects on demand from six providers. get() first constructs the
 * presenter from a PasswordModel and a RefreshView. It then hands the presenter to
 * ChangePwdPresenterMembersInjector four times, once each for the error handler, the application,
 * the image loader and the app manager. The factory keeps no presenter, so each get() constructs a
 * new one and queries all six providers once. The static create() builds a factory from providers,
 * and newInstance() calls the constructor directly.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.PasswordModel;
import app.mvp.view.RefreshView;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.presenter.ChangePwdPresenter;
import com.brinovik.prevention.mvp.presenter.ChangePwdPresenterMembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ChangePwdPresenterFactory implements Factory<ChangePwdPresenter> {
    // Yields the PasswordModel given to the constructor first; repositoryProvider yields the
    // RefreshView given second.
    private final Provider<PasswordModel> useCaseProvider;

    private final Provider<RefreshView> repositoryProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<ImageLoader> cacheProvider;

    private final Provider<AppManager> dataManagerProvider;

    public ChangePwdPresenterFactory(Provider<PasswordModel> useCaseProvider,
                                     Provider<RefreshView> repositoryProvider,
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

    // Construction has to come before the injector calls because they need the instance. Example:
    // three calls to get() return three distinct presenters and make eighteen provider calls.
    @Override
    public ChangePwdPresenter get() {
        ChangePwdPresenter instance = newInstance(useCaseProvider.get(), repositoryProvider.get());
        ChangePwdPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        ChangePwdPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
        ChangePwdPresenterMembersInjector.injectImageLoader(instance, cacheProvider.get());
        ChangePwdPresenterMembersInjector.injectAppManager(instance, dataManagerProvider.get());
        return instance;
    }

    // Static entry point that wraps the six providers in a factory; no provider is called until
    // get().
    public static ChangePwdPresenterFactory create(Provider<PasswordModel> useCaseProvider,
                                                    Provider<RefreshView> repositoryProvider,
                                                    Provider<RxErrorHandler> errorHandlerProvider,
                                                    Provider<Application> applicationProvider,
                                                    Provider<ImageLoader> cacheProvider,
                                                    Provider<AppManager> dataManagerProvider) {
        return new ChangePwdPresenterFactory(useCaseProvider, repositoryProvider, errorHandlerProvider, applicationProvider, cacheProvider, dataManagerProvider);
    }

    // get() uses this for construction. Calling it directly gives a presenter that skipped the
    // four member injections.
    public static ChangePwdPresenter newInstance(PasswordModel useCase, RefreshView rootView) {
        return new ChangePwdPresenter(useCase, rootView);
    }
}
