/*
 * Writes Gson and Application into an existing MessageDocumentModel. Each injectMembers call draws
 * one value from both providers and passes it to a static setter. MessageDocumentModel_Factory
 * reuses the same setters after construction. Calling injectMembers again replaces both fields
 * with whatever the providers return at that time.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageDocumentModel_MembersInjector implements MembersInjector<MessageDocumentModel> {
    private final Provider<Gson> mGsonProvider;
    private final Provider<Application> mApplicationProvider;

    public MessageDocumentModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        this.mGsonProvider = mGsonProvider;
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MembersInjector<MessageDocumentModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
        return new MessageDocumentModel_MembersInjector(mGsonProvider, mApplicationProvider);
    }

    @Override
    public void injectMembers(MessageDocumentModel instance) {
        injectMGson(instance, mGsonProvider.get());
        injectMApplication(instance, mApplicationProvider.get());
    }

    /**
     * Assigns the field directly with no null check, so passing null clears it.
     */
    public static void injectMGson(MessageDocumentModel instance, Gson mGson) {
        instance.mGson = mGson;
    }

    public static void injectMApplication(MessageDocumentModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }
}
