/*
 * Supplies SiginUpdateModel instances by feeding the repository manager, Gson and Application to
 * its constructor, which is where that model gets all three. The static create stores the
 * providers, get resolves them on every call, and newInstance performs the plain construction for
 * callers that hold the values themselves.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SiginUpdateModel_Factory implements Factory<SiginUpdateModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SiginUpdateModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SiginUpdateModel get() {
    // No instance is reused: two get() calls give two models, each with whatever the providers
    // returned at that moment.
    return newInstance(
        repositoryManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static SiginUpdateModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new SiginUpdateModel_Factory(
        repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public static SiginUpdateModel newInstance(
      IRepositoryManager repositoryManager, Gson gson, Application application) {
    return new SiginUpdateModel(repositoryManager, gson, application);
  }
}
