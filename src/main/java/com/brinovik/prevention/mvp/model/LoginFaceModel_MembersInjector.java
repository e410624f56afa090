/*
 * Assigns a Gson and an Application into the package-visible fields of a LoginFaceModel.
 * LoginFaceModel_Factory calls the static methods with explicit values after construction.
 * injectMembers reads both providers and overwrites the fields of an already built instance,
 * including values set by its constructor.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFaceModel_MembersInjector implements MembersInjector<LoginFaceModel> {
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public LoginFaceModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MembersInjector<LoginFaceModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new LoginFaceModel_MembersInjector(mGsonProvider, mApplicationProvider);
    }

    /**
     * Direct assignment with no null check; the previous value is lost.
     */
    public static void injectMGson(LoginFaceModel instance, Gson mGson) {
        instance.mGson = mGson;
    }

    public static void injectMApplication(LoginFaceModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }

    @Override
    public void injectMembers(LoginFaceModel instance) {
        injectMGson(instance, mGsonProvider.get());
        injectMApplication(instance, mApplicationProvider.get());
    }
}
