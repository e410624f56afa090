/*
 * Produces UserSettingModel by calling its one-argument constructor and then writing mGson and
 * mApplication through UserSettingModel_MembersInjector's static helpers. The providers are
 * captured by create and not touched until get, which resolves all three on each call, so no
 * instance is shared. newInstance alone returns a model with both fields still null.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSettingModel_Factory implements Factory<UserSettingModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public UserSettingModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public UserSettingModel get() {
    // The repository manager is resolved first because the constructor needs it; the field writes
    // can only follow once the object exists.
    UserSettingModel instance = newInstance(repositoryManagerProvider.get());
    UserSettingModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    UserSettingModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static UserSettingModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new UserSettingModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  public static UserSettingModel newInstance(IRepositoryManager repositoryManager) {
    return new UserSettingModel(repositoryManager);
  }
}
