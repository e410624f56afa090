/*
 * Builds CustomHomeMenuModel for Dagger. get() first constructs the model from the repository
 * manager through newInstance, then hands Gson and Application to
 * CustomHomeMenuModel_MembersInjector's static setters. All three providers are kept from
 * construction and called again on each get(), and every call returns a new model. The static
 * create() only wraps the constructor.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class CustomHomeMenuModel_Factory implements Factory<CustomHomeMenuModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public CustomHomeMenuModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static CustomHomeMenuModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new CustomHomeMenuModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  public static CustomHomeMenuModel newInstance(IRepositoryManager repositoryManager) {
    return new CustomHomeMenuModel(repositoryManager);
  }

  @Override
  public CustomHomeMenuModel get() {
    // Because injection follows construction, mGson and mApplication are still null while the
    // CustomHomeMenuModel constructor runs.
    CustomHomeMenuModel instance = newInstance(repositoryManagerProvider.get());
    CustomHomeMenuModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    CustomHomeMenuModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }
}
