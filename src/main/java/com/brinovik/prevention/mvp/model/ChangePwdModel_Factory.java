/*
 * Produces ChangePwdModel objects. get() builds the model with only the repository manager through
 * newInstance, then sets mGson and mApplication through the static helpers of
 * ChangePwdModel_MembersInjector. The providers are captured once at construction and queried on
 * every get(), which always returns a fresh model. newInstance on its own yields a model whose two
 * injected fields are still null.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class ChangePwdModel_Factory implements Factory<ChangePwdModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ChangePwdModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static ChangePwdModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new ChangePwdModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  public static ChangePwdModel newInstance(IRepositoryManager repositoryManager) {
    return new ChangePwdModel(repositoryManager);
  }

  @Override
  public ChangePwdModel get() {
    // Constructing first and injecting afterwards means the repository manager is the only
    // dependency available while the constructor runs.
    ChangePwdModel instance = newInstance(repositoryManagerProvider.get());
    ChangePwdModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    ChangePwdModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }
}
