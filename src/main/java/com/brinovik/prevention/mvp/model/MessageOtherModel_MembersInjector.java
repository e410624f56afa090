/*
 * Assigns Gson and Application to an existing MessageOtherModel. injectMembers requests one value
 * from each provider per call and passes it to a static setter. MessageOtherModel_Factory uses the
 * same setters after constructing a model.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageOtherModel_MembersInjector implements MembersInjector<MessageOtherModel> {
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MessageOtherModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MembersInjector<MessageOtherModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MessageOtherModel_MembersInjector(mGsonProvider, mApplicationProvider);
    }

    @Override
    public void injectMembers(MessageOtherModel instance) {
        // Each call overwrites both fields with the providers' current values; the setters are
        // independent, so their order does not matter.
        injectMGson(instance, mGsonProvider.get());
        injectMApplication(instance, mApplicationProvider.get());
    }

    /**
     * There is no null check, so passing null empties the field.
     */
    public static void injectMGson(MessageOtherModel instance, Gson mGson) {
        instance.mGson = mGson;
    }

    public static void injectMApplication(MessageOtherModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }
}
