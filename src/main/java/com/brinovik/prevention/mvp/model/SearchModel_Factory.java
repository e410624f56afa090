/*
 * Creates a SearchModel by calling its constructor with the repository manager and then filling
 * the Gson and Application fields through SearchModel_MembersInjector. The constructor registers
 * the model with EventBusManager, so each get call returns a newly registered instance. The
 * database methods need mApplication, so they can run only after get has finished injecting it.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchModel_Factory implements Factory<SearchModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public SearchModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public SearchModel get() {
    // The fields injected below are still null here, so the constructor must not touch the
    // database.
    SearchModel instance = newInstance(repositoryManagerProvider.get());
    SearchModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    SearchModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static SearchModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    // Keeps the three providers without calling them; they are first used when get is called.
    return new SearchModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /** Proxies {@link SearchModel#SearchModel(IRepositoryManager)}. */
  public static SearchModel newInstance(IRepositoryManager repositoryManager) {
    return new SearchModel(repositoryManager);
  }
}
