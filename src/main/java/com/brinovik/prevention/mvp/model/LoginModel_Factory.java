/*
 * Creates LoginModel instances. get() builds the model from the repository manager, which also
 * runs the ARouter injection inside the constructor. It then assigns Gson and Application through
 * LoginModel_MembersInjector. The providers are kept from construction and queried on each get()
 * call.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class LoginModel_Factory implements Factory<LoginModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public LoginModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static LoginModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new LoginModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
    }

    /**
     * Calling this alone still runs the ARouter step in the constructor but leaves the two
     * injector-managed fields untouched.
     */
    public static LoginModel newInstance(IRepositoryManager repositoryManager) {
        return new LoginModel(repositoryManager);
    }

    @Override
    public LoginModel get() {
        LoginModel instance = newInstance(repositoryManagerProvider.get());
        // These assignments run after the constructor, so they replace whatever the fields held at
        // that point.
        LoginModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        LoginModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
