/*
 * Sets the Gson and Application fields on an already constructed SelectOrgModel. Dagger holds one
 * instance with the two providers, or callers use the static inject methods directly;
 * injectMembers pulls a fresh value from each provider and writes the fields in the order Gson,
 * then Application.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectOrgModel_MembersInjector implements MembersInjector<SelectOrgModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public SelectOrgModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<SelectOrgModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new SelectOrgModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(SelectOrgModel instance) {
    // Each get() call may return a new or shared object depending on the provider's binding scope;
    // this class does not cache either value.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMGson(SelectOrgModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(SelectOrgModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
