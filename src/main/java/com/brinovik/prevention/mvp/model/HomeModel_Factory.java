/*
 * Builds HomeModel instances for the dependency graph. get() asks the repository-manager provider
 * for a value and uses it to construct the model. It then writes the Gson and Application fields
 * through HomeModel_MembersInjector. The three providers are kept from construction and queried
 * again on every get() call, so each call returns a newly constructed HomeModel.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class HomeModel_Factory implements Factory<HomeModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public HomeModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static HomeModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new HomeModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * Uses only the repository manager, so mGson and mApplication on the returned model stay null
     * until the injector methods assign them.
     */
    public static HomeModel newInstance(IRepositoryManager repositoryManager) {
        return new HomeModel(repositoryManager);
    }

    @Override
    public HomeModel get() {
        // Construction must come first because both injector calls write into an existing
        // instance.
        HomeModel instance = newInstance(repositoryManagerProvider.get());
        HomeModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        HomeModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
