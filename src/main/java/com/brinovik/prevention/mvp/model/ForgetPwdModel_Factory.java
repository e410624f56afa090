/*
 * Supplies ForgetPwdModel instances. get() runs the one-argument constructor through newInstance
 * and then sets Gson and Application using ForgetPwdModel_MembersInjector's static helpers. Each
 * provider is read again on every call, and a fresh model is returned each time. create() wraps
 * the constructor for wiring code.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class ForgetPwdModel_Factory implements Factory<ForgetPwdModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ForgetPwdModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static ForgetPwdModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new ForgetPwdModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  public static ForgetPwdModel newInstance(IRepositoryManager repositoryManager) {
    return new ForgetPwdModel(repositoryManager);
  }

  @Override
  public ForgetPwdModel get() {
    // Only the repository manager reaches the constructor; the other two values arrive afterwards,
    // so the constructor must not depend on them.
    ForgetPwdModel instance = newInstance(repositoryManagerProvider.get());
    ForgetPwdModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    ForgetPwdModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }
}
