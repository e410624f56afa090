/*
 * Builds SettingPwdModel through its three-argument constructor, so the repository manager, Gson
 * and Application all arrive as constructor arguments rather than through field injection. create
 * wraps the providers, get resolves them per call and hands them to newInstance, which callers can
 * also use directly when they already hold the values.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingPwdModel_Factory implements Factory<SettingPwdModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SettingPwdModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SettingPwdModel get() {
    // No caching: every get() yields a new SettingPwdModel, with arguments resolved in constructor
    // order.
    return newInstance(
        repositoryManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static SettingPwdModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new SettingPwdModel_Factory(
        repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public static SettingPwdModel newInstance(
      IRepositoryManager repositoryManager, Gson gson, Application application) {
    return new SettingPwdModel(repositoryManager, gson, application);
  }
}
