/*
 * Builds CustomizeHomeModel by passing the repository manager, Gson and Application straight to
 * its three-argument constructor. Unlike the factories that set those two fields afterwards
 * through a members injector, this one needs no injector at all. Each get() asks all three
 * providers again and always returns a new model, so the model can use every dependency inside its
 * constructor.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class CustomizeHomeModel_Factory implements Factory<CustomizeHomeModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public CustomizeHomeModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static CustomizeHomeModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new CustomizeHomeModel_Factory(
        repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public static CustomizeHomeModel newInstance(
      IRepositoryManager repositoryManager, Gson gson, Application application) {
    return new CustomizeHomeModel(repositoryManager, gson, application);
  }

  @Override
  public CustomizeHomeModel get() {
    // The provider values must follow the constructor's parameter order: repository manager, then
    // Gson, then Application.
    return newInstance(
        repositoryManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }
}
