/*
 * Supplies a new MessageOtherModel on each get for the injection graph. The field writes use
 * MessageOtherModel_MembersInjector's static setters, so the factory and the injector agree.
 * Whether Gson and Application are shared across models depends on what the providers return.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Constructs MessageOtherModel with IRepositoryManager, then fills its Gson and Application fields.
 */
public final class MessageOtherModel_Factory implements Factory<MessageOtherModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MessageOtherModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MessageOtherModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MessageOtherModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * The model returned here still lacks Gson and Application; a direct caller must set both
     * before making requests.
     */
    public static MessageOtherModel newInstance(IRepositoryManager repositoryManager) {
        return new MessageOtherModel(repositoryManager);
    }

    @Override
    public MessageOtherModel get() {
        // The repository manager is fetched first since the constructor takes it; the setters need
        // the built instance.
        MessageOtherModel instance = newInstance(repositoryManagerProvider.get());
        MessageOtherModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        MessageOtherModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
