/*
 * Supplies MessageDocumentModel instances for the injection graph. Every get constructs a new
 * model, then fills it through MessageDocumentModel_MembersInjector's static setters, so the
 * factory and the injector write the same two fields. Whether Gson and Application are shared
 * across models depends on the providers.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Builds MessageDocumentModel in two steps. The constructor takes IRepositoryManager, then Gson and
 * Application are set on the fields afterward.
 */
public final class MessageDocumentModel_Factory implements Factory<MessageDocumentModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MessageDocumentModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MessageDocumentModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MessageDocumentModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * A model made here alone lacks Gson and Application; the caller has to set both before any
     * request method runs.
     */
    public static MessageDocumentModel newInstance(IRepositoryManager repositoryManager) {
        return new MessageDocumentModel(repositoryManager);
    }

    @Override
    public MessageDocumentModel get() {
        // The repository manager is taken first because the constructor requires it; the field
        // writes have to wait until the object exists.
        MessageDocumentModel instance = newInstance(repositoryManagerProvider.get());
        MessageDocumentModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        MessageDocumentModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
