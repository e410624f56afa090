/*
 * Constructs SiginModel by passing the repository manager, Gson and Application to its
 * constructor. The providers are stored by create and only resolved when get runs, so building the
 * factory does not touch any dependency; newInstance is the direct path when the three values are
 * already in hand.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SiginModel_Factory implements Factory<SiginModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SiginModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SiginModel get() {
    // Each call resolves all three providers and returns a distinct SiginModel.
    return newInstance(
        repositoryManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static SiginModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new SiginModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public static SiginModel newInstance(
      IRepositoryManager repositoryManager, Gson gson, Application application) {
    return new SiginModel(repositoryManager, gson, application);
  }
}
