/*
 * Builds AboutUsModel instances for Dagger. get() passes the repository manager to the model's
 * constructor through newInstance, then fills its Gson and Application fields through the static
 * helpers of AboutUsModel_MembersInjector. All three providers are stored at construction and
 * asked again on each get(), so their scoping decides whether those objects are shared. Each call
 * returns a new model.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.jess.arms.integration.IRepositoryManager;

public final class AboutUsModel_Factory implements Factory<AboutUsModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public AboutUsModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static AboutUsModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new AboutUsModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  public static AboutUsModel newInstance(IRepositoryManager repositoryManager) {
    return new AboutUsModel(repositoryManager);
  }

  @Override
  public AboutUsModel get() {
    // The two fields are assigned only after the constructor returns, so the model's constructor
    // cannot rely on mGson or mApplication.
    AboutUsModel instance = newInstance(repositoryManagerProvider.get());
    AboutUsModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    AboutUsModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }
}
