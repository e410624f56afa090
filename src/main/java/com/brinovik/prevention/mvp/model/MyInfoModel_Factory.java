/*
 * Creates a MyInfoModel by calling its constructor with the repository manager and then filling
 * the Gson and Application fields through MyInfoModel_MembersInjector's static setters. The
 * providers are captured once, and every get call reads each of them again and returns a new
 * instance.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyInfoModel_Factory implements Factory<MyInfoModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public MyInfoModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public MyInfoModel get() {
    // Injection follows construction, so the constructor cannot use mGson or mApplication. The
    // upload methods can use them only after get has returned the model.
    MyInfoModel instance = newInstance(repositoryManagerProvider.get());
    MyInfoModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    MyInfoModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static MyInfoModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    // Static entry point that takes the providers in the order repository manager, Gson,
    // Application.
    return new MyInfoModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /** Proxies {@link MyInfoModel#MyInfoModel(IRepositoryManager)}. */
  public static MyInfoModel newInstance(IRepositoryManager repositoryManager) {
    return new MyInfoModel(repositoryManager);
  }
}
