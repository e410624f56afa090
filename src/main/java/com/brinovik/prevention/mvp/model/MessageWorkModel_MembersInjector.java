/*
 * Fills the two field-injected dependencies of a MessageWorkModel, its Gson and its Application,
 * from providers stored at construction. Each injectMembers call takes one value from each
 * provider and hands it to the static setters. Callers that already hold the values can use those
 * setters directly.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageWorkModel_MembersInjector implements MembersInjector<MessageWorkModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public MessageWorkModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<MessageWorkModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new MessageWorkModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(MessageWorkModel instance) {
    // Each provider is asked afresh on every call, so whether two models share one Gson depends on
    // how that provider is scoped.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMGson(MessageWorkModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(MessageWorkModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
