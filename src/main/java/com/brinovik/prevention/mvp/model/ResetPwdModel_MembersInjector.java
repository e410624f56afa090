/*
 * Fills the Gson and Application fields of a ResetPwdModel that has already been built.
 * injectMembers pulls one value per provider on each call. ResetPwdModel_Factory uses only the
 * static setters.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPwdModel_MembersInjector implements MembersInjector<ResetPwdModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ResetPwdModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ResetPwdModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new ResetPwdModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(ResetPwdModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * This writes straight to the field, so ResetPwdModel must keep mGson visible to this package.
   */
  public static void injectMGson(ResetPwdModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(ResetPwdModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
