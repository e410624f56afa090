/*
 * Supplies MessageNewsModel instances for the injection graph. Each one is constructed with a
 * repository manager, then its Gson and Application are filled in. Every get returns a new model;
 * whether its dependencies are shared depends on the providers.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Field writes reuse MessageNewsModel_MembersInjector's static setters, so the factory and the
 * injector fill the same fields.
 */
public final class MessageNewsModel_Factory implements Factory<MessageNewsModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MessageNewsModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MessageNewsModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MessageNewsModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * A model from here alone has no Gson or Application; set both before any request method.
     */
    public static MessageNewsModel newInstance(IRepositoryManager repositoryManager) {
        return new MessageNewsModel(repositoryManager);
    }

    @Override
    public MessageNewsModel get() {
        // Construction must come first because the setters need an existing instance.
        MessageNewsModel instance = newInstance(repositoryManagerProvider.get());
        MessageNewsModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        MessageNewsModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
