/*
 * Assigns a Gson and an Application to the package-visible fields of a ManageModulesModel.
 * ManageModulesModel_Factory calls the static methods with explicit values. injectMembers reads
 * both providers on each call and overwrites the fields of an already built instance.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageModulesModel_MembersInjector implements MembersInjector<ManageModulesModel> {
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public ManageModulesModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MembersInjector<ManageModulesModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new ManageModulesModel_MembersInjector(mGsonProvider, mApplicationProvider);
    }

    /**
     * Unchecked assignment; a null argument is stored as null.
     */
    public static void injectMGson(ManageModulesModel instance, Gson mGson) {
        instance.mGson = mGson;
    }

    public static void injectMApplication(ManageModulesModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }

    @Override
    public void injectMembers(ManageModulesModel instance) {
        injectMGson(instance, mGsonProvider.get());
        injectMApplication(instance, mApplicationProvider.get());
    }
}
