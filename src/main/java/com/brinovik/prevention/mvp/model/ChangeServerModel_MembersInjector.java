/*
 * Injects Gson and Application into a ChangeServerModel after it has been constructed.
 * injectMembers resolves both providers and delegates to the static setters. The factory reuses
 * those setters, so both paths write the fields the same way.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeServerModel_MembersInjector implements MembersInjector<ChangeServerModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ChangeServerModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ChangeServerModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new ChangeServerModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(ChangeServerModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMGson(ChangeServerModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  /**
   * Writes the field directly, which requires mApplication on ChangeServerModel to be visible
   * within this package; a null argument is stored as null.
   */
  public static void injectMApplication(ChangeServerModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
