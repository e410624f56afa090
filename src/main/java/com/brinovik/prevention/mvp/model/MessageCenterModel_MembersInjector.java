/*
 * Fills the Gson and Application fields of a MessageCenterModel that has already been constructed.
 * injectMembers takes one value from each stored provider per call and passes it to a static
 * setter. MessageCenterModel_Factory calls those same setters, so both paths write the fields
 * identically.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterModel_MembersInjector implements MembersInjector<MessageCenterModel> {
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MessageCenterModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MembersInjector<MessageCenterModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MessageCenterModel_MembersInjector(mGsonProvider, mApplicationProvider);
    }

    @Override
    public void injectMembers(MessageCenterModel instance) {
        // Gson is set before Application, but neither setter reads the other field, so the order
        // is free; a repeated call overwrites both.
        injectMGson(instance, mGsonProvider.get());
        injectMApplication(instance, mApplicationProvider.get());
    }

    public static void injectMGson(MessageCenterModel instance, Gson mGson) {
        instance.mGson = mGson;
    }

    public static void injectMApplication(MessageCenterModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }
}
