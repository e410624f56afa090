/*
 * Copies a Gson and an Application into a MenuPageModel that already exists. The two providers are
 * kept from construction. injectMembers asks each provider for one value per call and hands it to
 * a static setter that assigns the matching field directly. Code that already holds the values can
 * call the setters without an injector instance.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuPageModel_MembersInjector implements MembersInjector<MenuPageModel> {
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MenuPageModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MembersInjector<MenuPageModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MenuPageModel_MembersInjector(mGsonProvider, mApplicationProvider);
    }

    @Override
    public void injectMembers(MenuPageModel instance) {
        // The two writes touch separate fields, so their order does not change the result.
        injectMGson(instance, mGsonProvider.get());
        injectMApplication(instance, mApplicationProvider.get());
    }

    public static void injectMGson(MenuPageModel instance, Gson mGson) {
        instance.mGson = mGson;
    }

    public static void injectMApplication(MenuPageModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }
}
