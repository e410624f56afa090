/*
 * Assembles a ResetPwdModel by calling its constructor with the repository manager and then
 * setting the Gson and Application fields through ResetPwdModel_MembersInjector. The three
 * providers are kept for the factory's lifetime, and each get call reads all of them once and
 * returns a new model.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPwdModel_Factory implements Factory<ResetPwdModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ResetPwdModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public ResetPwdModel get() {
    // Construction comes first, so the injected fields are unset while the constructor runs.
    ResetPwdModel instance = newInstance(repositoryManagerProvider.get());
    ResetPwdModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    ResetPwdModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static ResetPwdModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    // Static creation point that takes the providers in the order the constructor expects.
    return new ResetPwdModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /** Proxies {@link ResetPwdModel#ResetPwdModel(IRepositoryManager)}. */
  public static ResetPwdModel newInstance(IRepositoryManager repositoryManager) {
    return new ResetPwdModel(repositoryManager);
  }
}
