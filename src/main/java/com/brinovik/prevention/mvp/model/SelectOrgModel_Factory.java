/*
 * Produces a SelectOrgModel by calling its constructor with the repository manager and then
 * setting the Gson and Application fields through SelectOrgModel_MembersInjector. The providers
 * are held for the factory's lifetime and each is read once per get call. Because the constructor
 * registers with EventBusManager, each call yields a new instance that is already registered.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectOrgModel_Factory implements Factory<SelectOrgModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public SelectOrgModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public SelectOrgModel get() {
    // Construction, and with it the event-bus registration, happens before the two fields below
    // are injected.
    SelectOrgModel instance = newInstance(repositoryManagerProvider.get());
    SelectOrgModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    SelectOrgModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static SelectOrgModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    // Takes the providers in the order repository manager, Gson, Application, matching the
    // constructor.
    return new SelectOrgModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /** Proxies {@link SelectOrgModel#SelectOrgModel(IRepositoryManager)}. */
  public static SelectOrgModel newInstance(IRepositoryManager repositoryManager) {
    // Delegates to the only constructor shown, which takes the repository manager alone.
    return new SelectOrgModel(repositoryManager);
  }
}
