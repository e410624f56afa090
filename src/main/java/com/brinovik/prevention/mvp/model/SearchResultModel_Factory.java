/*
 * Builds a SearchResultModel by passing all three dependencies, the repository manager, Gson and
 * Application, straight to its constructor. Unlike the other model factories in this package, no
 * field injection follows. Each get call reads every provider once and returns a new instance.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchResultModel_Factory implements Factory<SearchResultModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SearchResultModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SearchResultModel get() {
    // The arguments follow the constructor's order: repository manager, Gson, then Application.
    // Because they are passed in, the constructor body can already use all three.
    return newInstance(
        repositoryManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static SearchResultModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new SearchResultModel_Factory(
        repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Unlike the other factories, this takes Gson and Application as constructor arguments rather
   * than setting them on fields afterwards.
   */
  public static SearchResultModel newInstance(
      IRepositoryManager repositoryManager, Gson gson, Application application) {
    return new SearchResultModel(repositoryManager, gson, application);
  }
}
