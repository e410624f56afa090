/*
 * Writes a Gson and an Application into a MainModel's package-visible fields. MainModel_Factory
 * uses the static methods with explicit values after construction. injectMembers fetches both
 * values from its providers and overwrites whatever the instance held.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainModel_MembersInjector implements MembersInjector<MainModel> {
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MainModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MembersInjector<MainModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MainModel_MembersInjector(mGsonProvider, mApplicationProvider);
    }

    public static void injectMGson(MainModel instance, Gson mGson) {
        instance.mGson = mGson;
    }

    /**
     * The stored value is what MainModel's push and token requests read, so null here reaches
     * those calls.
     */
    public static void injectMApplication(MainModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }

    @Override
    public void injectMembers(MainModel instance) {
        injectMGson(instance, mGsonProvider.get());
        injectMApplication(instance, mApplicationProvider.get());
    }
}
