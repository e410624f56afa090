/*
 * Writes Gson and Application into an existing CustomHomeMenuModel. injectMembers obtains one
 * value from each provider and passes it to the static helpers. CustomHomeMenuModel_Factory calls
 * those helpers directly after creating the model.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomHomeMenuModel_MembersInjector
    implements MembersInjector<CustomHomeMenuModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public CustomHomeMenuModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<CustomHomeMenuModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new CustomHomeMenuModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(CustomHomeMenuModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Direct field assignment with no null check; the model's onDestroy later sets the same field
   * back to null.
   */
  public static void injectMGson(CustomHomeMenuModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(CustomHomeMenuModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
