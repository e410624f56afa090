/*
 * Makes SiginModule.provideSiginModel available as a Factory<StatisticsModel>: get() takes a
 * SiginModel from modelProvider and returns it through the module method after a null check.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.StatisticsModel;
import com.brinovik.prevention.mvp.model.SiginModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger uses this factory to get StatisticsModel through SiginModule's provides method.
 */
public final class SiginModule_ProvideSiginModelFactory implements Factory<StatisticsModel> {
  private final SiginModule module;

  private final Provider<SiginModel> modelProvider;

  public SiginModule_ProvideSiginModelFactory(
      SiginModule module, Provider<SiginModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public StatisticsModel get() {
    // modelProvider is called anew each time; no result is kept in this factory.
    return provideSiginModel(module, modelProvider.get());
  }

  public static SiginModule_ProvideSiginModelFactory create(
      SiginModule module, Provider<SiginModel> modelProvider) {
    return new SiginModule_ProvideSiginModelFactory(module, modelProvider);
  }

  public static StatisticsModel provideSiginModel(SiginModule instance, SiginModel model) {
    // Throws NullPointerException on a null result; usable directly by code that already has the
    // module and a SiginModel.
    return Preconditions.checkNotNullFromProvides(instance.provideSiginModel(model));
  }
}
