/*
 * Builds ManageModulesModel instances. get() constructs the model from the repository manager and
 * then sets its Gson and Application fields through ManageModulesModel_MembersInjector. All three
 * providers are stored once and queried again on every get() call, so each call produces a
 * separate model instance.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class ManageModulesModel_Factory implements Factory<ManageModulesModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public ManageModulesModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static ManageModulesModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new ManageModulesModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * Only the repository manager is passed; mGson and mApplication remain null until assigned.
     */
    public static ManageModulesModel newInstance(IRepositoryManager repositoryManager) {
        return new ManageModulesModel(repositoryManager);
    }

    @Override
    public ManageModulesModel get() {
        ManageModulesModel instance = newInstance(repositoryManagerProvider.get());
        // Injection must follow construction because these methods write into an existing
        // instance.
        ManageModulesModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        ManageModulesModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
