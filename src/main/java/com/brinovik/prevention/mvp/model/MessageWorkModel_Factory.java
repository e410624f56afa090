/*
 * Supplies MessageWorkModel instances for the injection graph. Each get constructs a new model
 * from the repository manager, then writes Gson and Application through
 * MessageWorkModel_MembersInjector's static setters. Whether these values are shared across models
 * depends on the providers.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class MessageWorkModel_Factory implements Factory<MessageWorkModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MessageWorkModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MessageWorkModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MessageWorkModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * A model made here alone has no Application. Every request needs it for RetrofitManager, and
     * getPageMessageListByTypeAndUserId also needs it for preferences.
     */
    public static MessageWorkModel newInstance(IRepositoryManager repositoryManager) {
        return new MessageWorkModel(repositoryManager);
    }

    @Override
    public MessageWorkModel get() {
        // Construction comes first because the setters need an existing instance.
        MessageWorkModel instance = newInstance(repositoryManagerProvider.get());
        MessageWorkModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        MessageWorkModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
