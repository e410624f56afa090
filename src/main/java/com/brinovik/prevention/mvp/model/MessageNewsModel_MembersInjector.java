/*
 * Puts Gson and Application into an existing MessageNewsModel. injectMembers takes one value from
 * each provider per call and hands it to a static setter. MessageNewsModel_Factory calls the same
 * setters, so both routes set the fields alike.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageNewsModel_MembersInjector implements MembersInjector<MessageNewsModel> {
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MessageNewsModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MembersInjector<MessageNewsModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MessageNewsModel_MembersInjector(mGsonProvider, mApplicationProvider);
    }

    @Override
    public void injectMembers(MessageNewsModel instance) {
        // The two setters touch separate fields, so swapping their order changes nothing; a second
        // call replaces both values.
        injectMGson(instance, mGsonProvider.get());
        injectMApplication(instance, mApplicationProvider.get());
    }

    public static void injectMGson(MessageNewsModel instance, Gson mGson) {
        instance.mGson = mGson;
    }

    public static void injectMApplication(MessageNewsModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }
}
