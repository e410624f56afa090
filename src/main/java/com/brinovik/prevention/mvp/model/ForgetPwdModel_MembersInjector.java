/*
 * Injects Gson and Application into a ForgetPwdModel that is already built. injectMembers resolves
 * both providers and forwards each value to a static setter. ForgetPwdModel_Factory calls the same
 * setters directly after construction.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPwdModel_MembersInjector implements MembersInjector<ForgetPwdModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ForgetPwdModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ForgetPwdModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new ForgetPwdModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(ForgetPwdModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Assigns the field directly with no check, so it relies on package-level access to
   * ForgetPwdModel.mGson.
   */
  public static void injectMGson(ForgetPwdModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(ForgetPwdModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
