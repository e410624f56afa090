/*
 * Supplies WebFormModel objects to Dagger. Each get() builds a new model through constructor
 * injection with the repository manager, then sets its Gson and Application members, asking each
 * provider afresh. create() wraps the three providers in a factory. newInstance() builds a bare
 * model without the member setters.
 */
package com.brinovik.module_hybird.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebFormModel_Factory implements Factory<WebFormModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public WebFormModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public WebFormModel get() {
    // The model is constructed first and its Gson and Application fields are set afterwards, so
    // the constructor cannot use either of them.
    WebFormModel instance = newInstance(repositoryManagerProvider.get());
    WebFormModel_MembersInjector.setGson(instance, mGsonProvider.get());
    WebFormModel_MembersInjector.setApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static WebFormModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new WebFormModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /** Proxies {@link WebFormModel#WebFormModel(IRepositoryManager)}. */
  public static WebFormModel newInstance(IRepositoryManager repositoryManager) {
    return new WebFormModel(repositoryManager);
  }
}
