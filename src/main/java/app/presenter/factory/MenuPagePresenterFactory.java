/*
 * Builds MenuPagePresenter objects when the injection graph requests one. get() asks two providers
 * for a MenuTreeModel and an ApprovalView and calls the constructor with them. It then passes the
 * remaining four provider values to MenuPagePresenterMembersInjector. The factory stores only
 * providers, so each get() yields a separate presenter. create() assembles a factory, and
 * newInstance() performs the construction step by itself.
 */
package app.presenter.factory;

import android.app.Application;

import app.mvp.view.ApprovalView;
import app.mvp.view.MenuTreeModel;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.presenter.MenuPagePresenter;
import com.brinovik.prevention.mvp.presenter.MenuPagePresenterMembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class MenuPagePresenterFactory implements Factory<MenuPagePresenter> {
    // Provides the MenuTreeModel passed to the constructor first; repositoryProvider provides the
    // ApprovalView passed second.
    private final Provider<MenuTreeModel> useCaseProvider;

    private final Provider<ApprovalView> repositoryProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<ImageLoader> cacheProvider;

    private final Provider<AppManager> dataManagerProvider;

    public MenuPagePresenterFactory(Provider<MenuTreeModel> useCaseProvider,
                                    Provider<ApprovalView> repositoryProvider,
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

    // Injection follows construction, so the injected members are absent while the constructor
    // runs. Example: a single get() makes six provider calls and four injector calls before
    // returning.
    @Override
    public MenuPagePresenter get() {
        MenuPagePresenter instance = newInstance(useCaseProvider.get(), repositoryProvider.get());
        MenuPagePresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        MenuPagePresenterMembersInjector.injectApplication(instance, applicationProvider.get());
        MenuPagePresenterMembersInjector.injectImageLoader(instance, cacheProvider.get());
        MenuPagePresenterMembersInjector.injectAppManager(instance, dataManagerProvider.get());
        return instance;
    }

    // Static factory method that only captures the providers; none of them is called at this
    // point.
    public static MenuPagePresenterFactory create(Provider<MenuTreeModel> useCaseProvider,
                                                   Provider<ApprovalView> repositoryProvider,
                                                   Provider<RxErrorHandler> errorHandlerProvider,
                                                   Provider<Application> applicationProvider,
                                                   Provider<ImageLoader> cacheProvider,
                                                   Provider<AppManager> dataManagerProvider) {
        return new MenuPagePresenterFactory(useCaseProvider, repositoryProvider, errorHandlerProvider, applicationProvider, cacheProvider, dataManagerProvider);
    }

    // Construction only. A presenter created here is missing the error handler, application, image
    // loader and app manager that get() injects.
    public static MenuPagePresenter newInstance(MenuTreeModel useCase, ApprovalView rootView) {
        return new MenuPagePresenter(useCase, rootView);
    }
}
