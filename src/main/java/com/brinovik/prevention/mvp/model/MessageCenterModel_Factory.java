package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import factory.Factory;

import provider.Provider;

import settings.AppSettings;

/**
 * Builds MessageCenterModel in two steps. First the constructor runs with AppSettings, then Gson
 * and Application are written into fields.
 */
public final class MessageCenterModel_Factory implements Factory<MessageCenterModel> {
    private final Provider<AppSettings> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MessageCenterModel_Factory(Provider<AppSettings> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MessageCenterModel_Factory create(Provider<AppSettings> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MessageCenterModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    public static MessageCenterModel newInstance(AppSettings repositoryManager) {
        return new MessageCenterModel(repositoryManager);
    }

    @Override
    public MessageCenterModel get() {
        // The order matters because the fields stay null until the two inject calls below run.
        // Every get() call returns a new instance and pulls fresh values from all three providers.
        MessageCenterModel instance = newInstance(repositoryManagerProvider.get());
        MessageCenterModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        MessageCenterModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
