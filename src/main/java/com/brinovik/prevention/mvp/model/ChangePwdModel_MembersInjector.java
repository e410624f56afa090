/*
 * Sets Gson and Application on an existing ChangePwdModel. injectMembers pulls one value from each
 * provider and passes it to the static setters. ChangePwdModel_Factory calls those same setters
 * directly right after it constructs the model.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePwdModel_MembersInjector implements MembersInjector<ChangePwdModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ChangePwdModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ChangePwdModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new ChangePwdModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(ChangePwdModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Plain field assignment with no check, so a null Gson simply leaves the field null; the model's
   * onDestroy clears it again later.
   */
  public static void injectMGson(ChangePwdModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(ChangePwdModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
