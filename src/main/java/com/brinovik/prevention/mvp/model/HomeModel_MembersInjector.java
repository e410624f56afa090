/*
 * Writes a Gson and an Application into the package-visible fields of a HomeModel.
 * HomeModel_Factory calls the static inject methods with explicit values right after construction.
 * injectMembers instead reads both providers on each call and overwrites whatever the fields
 * already held.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeModel_MembersInjector implements MembersInjector<HomeModel> {
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public HomeModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MembersInjector<HomeModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new HomeModel_MembersInjector(mGsonProvider, mApplicationProvider);
    }

    /**
     * Plain field assignment with no check, so a null argument is stored as null.
     */
    public static void injectMGson(HomeModel instance, Gson mGson) {
        instance.mGson = mGson;
    }

    public static void injectMApplication(HomeModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }

    @Override
    public void injectMembers(HomeModel instance) {
        injectMGson(instance, mGsonProvider.get());
        injectMApplication(instance, mApplicationProvider.get());
    }
}
