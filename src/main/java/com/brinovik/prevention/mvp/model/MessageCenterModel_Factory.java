/*
 * Supplies MessageCenterModel instances for the injection graph. Every get builds a new model.
 * Whether its repository manager, Gson and Application are shared with other models depends only
 * on what the providers return. The field writes go through MessageCenterModel_MembersInjector's
 * static setters, so this factory and the injector set the same fields.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Builds MessageCenterModel in two steps. First the constructor runs with IRepositoryManager, then Gson
 * and Application are written into fields.
 */
public final class MessageCenterModel_Factory implements Factory<MessageCenterModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MessageCenterModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MessageCenterModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MessageCenterModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * The model returned here has no Gson or Application yet; a caller using it directly has to
     * set both before any request method runs.
     */
    public static MessageCenterModel newInstance(IRepositoryManager repositoryManager) {
        return new MessageCenterModel(repositoryManager);
    }

    @Override
    public MessageCenterModel get() {
        // The repository manager is fetched first because the constructor needs it; the other two
        // values can only be written once the object exists.
        MessageCenterModel instance = newInstance(repositoryManagerProvider.get());
        MessageCenterModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        MessageCenterModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
