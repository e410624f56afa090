package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Builds MainModel instances. get() constructs the model from the repository manager, then sets
 * its Gson and Application fields through MainModel_MembersInjector. The providers are held from
 * construction and asked for values on each get() call. Each call therefore yields a new model
 * whose push and token requests can use the injected Application.
 */
public final class MainModel_Factory implements Factory<MainModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MainModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MainModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MainModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * Returns a model whose mApplication is still null, so setPushId and getMessageToken need the
     * injector step first.
     */
    public static MainModel newInstance(IRepositoryManager repositoryManager) {
        return new MainModel(repositoryManager);
    }

    @Override
    public MainModel get() {
        MainModel instance = newInstance(repositoryManagerProvider.get());
        MainModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        // mApplication must be set before setPushId or getMessageToken runs, since both read it.
        MainModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
