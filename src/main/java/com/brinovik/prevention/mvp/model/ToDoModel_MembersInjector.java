package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ToDoModel_MembersInjector implements MembersInjector<ToDoModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ToDoModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ToDoModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new ToDoModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(ToDoModel instance) {
    // A value is requested from each provider on every call, Gson first.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * No null check: whatever the caller passes, including null, becomes the field value.
   */
  public static void injectMGson(ToDoModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(ToDoModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
