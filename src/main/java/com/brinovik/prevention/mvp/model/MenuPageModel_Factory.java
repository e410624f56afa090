package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Builds MenuPageModel instances. get() constructs the model with the repository manager and then
 * writes its Gson and Application fields through MenuPageModel_MembersInjector. The three
 * providers are kept from construction and queried on every get() call, so each call returns a
 * newly constructed model.
 */
public final class MenuPageModel_Factory implements Factory<MenuPageModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MenuPageModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MenuPageModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MenuPageModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * Leaves mGson and mApplication null; only get() also runs the injector.
     */
    public static MenuPageModel newInstance(IRepositoryManager repositoryManager) {
        return new MenuPageModel(repositoryManager);
    }

    @Override
    public MenuPageModel get() {
        MenuPageModel instance = newInstance(repositoryManagerProvider.get());
        // Runs after construction because the injector assigns fields on an existing instance.
        MenuPageModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        MenuPageModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
