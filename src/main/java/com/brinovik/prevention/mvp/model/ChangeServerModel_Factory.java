/*
 * Creates ChangeServerModel instances. Each get() calls newInstance with the repository manager
 * and then injects Gson and Application through ChangeServerModel_MembersInjector's static
 * methods, reading every provider afresh. create() and newInstance() are static shortcuts that let
 * wiring code build the factory or a bare model without injection.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class ChangeServerModel_Factory implements Factory<ChangeServerModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ChangeServerModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static ChangeServerModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new ChangeServerModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  public static ChangeServerModel newInstance(IRepositoryManager repositoryManager) {
    return new ChangeServerModel(repositoryManager);
  }

  @Override
  public ChangeServerModel get() {
    // The order matters: the instance must exist before its fields can be written, so the Gson and
    // Application values are unavailable inside the constructor.
    ChangeServerModel instance = newInstance(repositoryManagerProvider.get());
    ChangeServerModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    ChangeServerModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }
}
