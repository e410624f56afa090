/*
 * Builds LoginFaceModel instances. get() first constructs the model from the repository-manager,
 * Gson and Application providers. It then runs the member injector with a second pair of Gson and
 * Application providers. Because injection follows the constructor, the fields end up holding the
 * values from mGsonProvider and mApplicationProvider, replacing those passed to the constructor.
 * All five providers are stored once and queried on every get() call.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class LoginFaceModel_Factory implements Factory<LoginFaceModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public LoginFaceModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    /**
     * Order matters: repository manager, constructor Gson, constructor Application, then the two
     * member-injection providers. Swapping a same-typed pair still compiles but changes which
     * value each step receives.
     */
    public static LoginFaceModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new LoginFaceModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider, mGsonProvider, mApplicationProvider);
    }

    public static LoginFaceModel newInstance(IRepositoryManager repositoryManager, Gson gson, Application application) {
        return new LoginFaceModel(repositoryManager, gson, application);
    }

    @Override
    public LoginFaceModel get() {
        LoginFaceModel instance = newInstance(repositoryManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
        // These writes overwrite the Gson and Application the constructor just stored, so
        // mGsonProvider and mApplicationProvider decide the final field values.
        LoginFaceModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
        LoginFaceModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
        return instance;
    }
}
