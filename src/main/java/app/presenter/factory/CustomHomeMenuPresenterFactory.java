/*
 * Supplies CustomHomeMenuPresenter instances to the injection graph. Of the six providers it
 * keeps, two give the constructor arguments, a SettingsModel and a ScanView. The other four feed
 * CustomHomeMenuPresenterMembersInjector after construction. get() runs these steps each time it
 * is called and returns a new presenter, because the factory holds no instance. create() builds
 * the factory from providers, and newInstance() is the constructor call alone.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.ScanView;
import app.mvp.view.SettingsModel;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.presenter.CustomHomeMenuPresenter;
import com.brinovik.prevention.mvp.presenter.CustomHomeMenuPresenterMembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class CustomHomeMenuPresenterFactory implements Factory<CustomHomeMenuPresenter> {
    // Gives the SettingsModel passed to the constructor first; repositoryProvider gives the
    // ScanView passed second.
    private final Provider<SettingsModel> useCaseProvider;

    private final Provider<ScanView> repositoryProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<ImageLoader> cacheProvider;

    private final Provider<AppManager> dataManagerProvider;

    public CustomHomeMenuPresenterFactory(Provider<SettingsModel> useCaseProvider,
                                          Provider<ScanView> repositoryProvider,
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

    // The presenter exists before any member is injected. The injections run in this order: error
    // handler, application, image loader, app manager. Each provider is called exactly once per
    // get(), so a provider that creates objects on demand yields a new object for each presenter.
    @Override
    public CustomHomeMenuPresenter get() {
        CustomHomeMenuPresenter instance = newInstance(useCaseProvider.get(), repositoryProvider.get());
        CustomHomeMenuPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        CustomHomeMenuPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
        CustomHomeMenuPresenterMembersInjector.injectImageLoader(instance, cacheProvider.get());
        CustomHomeMenuPresenterMembersInjector.injectAppManager(instance, dataManagerProvider.get());
        return instance;
    }

    // Wraps the providers without calling them, so a provider that would fail surfaces only when
    // get() is invoked.
    public static CustomHomeMenuPresenterFactory create(Provider<SettingsModel> useCaseProvider,
                                                        Provider<ScanView> repositoryProvider,
                                                        Provider<RxErrorHandler> errorHandlerProvider,
                                                        Provider<Application> applicationProvider,
                                                        Provider<ImageLoader> cacheProvider,
                                                        Provider<AppManager> dataManagerProvider) {
        return new CustomHomeMenuPresenterFactory(useCaseProvider, repositoryProvider, errorHandlerProvider, applicationProvider, cacheProvider, dataManagerProvider);
    }

    // Calling this directly gives a presenter without the four members that get() injects.
    public static CustomHomeMenuPresenter newInstance(SettingsModel useCase, ScanView rootView) {
        return new CustomHomeMenuPresenter(useCase, rootView);
    }
}
