/*
 * Creates ChangeServerPresenter instances for injection. A factory is built once from six
 * providers. Then each get() builds a presenter from a PlainModel and a ProfileView and passes it,
 * in turn, an RxErrorHandler, the Application, an ImageLoader and an AppManager through
 * ChangeServerPresenterMembersInjector. Nothing is cached, so repeated get() calls give separate
 * presenters and fresh provider calls. newInstance() offers the construction step alone, without
 * the member injections.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.PlainModel;
import app.mvp.view.ProfileView;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.presenter.ChangeServerPresenter;
import com.brinovik.prevention.mvp.presenter.ChangeServerPresenterMembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ChangeServerPresenterFactory implements Factory<ChangeServerPresenter> {
    // Supplies the PlainModel passed to the presenter constructor first; repositoryProvider
    // supplies the ProfileView passed second.
    private final Provider<PlainModel> useCaseProvider;

    private final Provider<ProfileView> repositoryProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<ImageLoader> cacheProvider;

    private final Provider<AppManager> dataManagerProvider;

    public ChangeServerPresenterFactory(Provider<PlainModel> useCaseProvider,
                                        Provider<ProfileView> repositoryProvider,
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

    // Two steps in fixed order: construct, then inject the four members. Example: two calls to
    // get() create two distinct ChangeServerPresenter objects and make twelve provider calls in
    // total.
    @Override
    public ChangeServerPresenter get() {
        ChangeServerPresenter instance = newInstance(useCaseProvider.get(), repositoryProvider.get());
        ChangeServerPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        ChangeServerPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
        ChangeServerPresenterMembersInjector.injectImageLoader(instance, cacheProvider.get());
        ChangeServerPresenterMembersInjector.injectAppManager(instance, dataManagerProvider.get());
        return instance;
    }

    // Only stores the providers; whether a provider returns a shared or a new object is decided by
    // that provider, not here.
    public static ChangeServerPresenterFactory create(Provider<PlainModel> useCaseProvider,
                                                      Provider<ProfileView> repositoryProvider,
                                                      Provider<RxErrorHandler> errorHandlerProvider,
                                                      Provider<Application> applicationProvider,
                                                      Provider<ImageLoader> cacheProvider,
                                                      Provider<AppManager> dataManagerProvider) {
        return new ChangeServerPresenterFactory(useCaseProvider, repositoryProvider, errorHandlerProvider, applicationProvider, cacheProvider, dataManagerProvider);
    }

    // Bare constructor call. Unlike get(), it injects no error handler, application, image loader
    // or app manager.
    public static ChangeServerPresenter newInstance(PlainModel useCase, ProfileView rootView) {
        return new ChangeServerPresenter(useCase, rootView);
    }
}
