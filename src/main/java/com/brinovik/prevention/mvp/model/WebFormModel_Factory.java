/*
 * Creates a new WebFormModel on each get(): the constructor takes the repository manager, then the
 * Gson and Application are written straight into its fields from their providers. The three
 * providers are kept and queried on every call, so whether the same objects come back depends on
 * how those providers are scoped.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Builds WebFormModel, then sets its Gson and Application fields.
 */
public final class WebFormModel_Factory implements Factory<WebFormModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public WebFormModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static WebFormModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new WebFormModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * Builds with the repository manager only; mGson and mApplication stay unset until get()
     * assigns them.
     */
    public static WebFormModel newInstance(IRepositoryManager repositoryManager) {
        return new WebFormModel(repositoryManager);
    }

    @Override
    public WebFormModel get() {
        // The fields are set after construction, so the constructor itself cannot use them.
        WebFormModel instance = newInstance(repositoryManagerProvider.get());
        instance.mGson = mGsonProvider.get();
        instance.mApplication = mApplicationProvider.get();
        return instance;
    }
}
