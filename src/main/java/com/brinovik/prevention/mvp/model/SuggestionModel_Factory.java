/*
 * Creates SuggestionModel by constructing it with the repository manager and then assigning mGson
 * and mApplication through SuggestionModel_MembersInjector's static helpers. The three providers
 * are kept by create and resolved anew on each get, so every result is a separate model.
 * newInstance skips the field step, leaving mGson and mApplication null on the returned object.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuggestionModel_Factory implements Factory<SuggestionModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public SuggestionModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public SuggestionModel get() {
    // Order matters: the instance has to exist before its fields can be written, so newInstance
    // runs first and Gson is assigned before Application.
    SuggestionModel instance = newInstance(repositoryManagerProvider.get());
    SuggestionModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    SuggestionModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static SuggestionModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new SuggestionModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  public static SuggestionModel newInstance(IRepositoryManager repositoryManager) {
    return new SuggestionModel(repositoryManager);
  }
}
