/*
 * Turns CustomizeHomeModule.provideCustomizeHomeModel into a Factory<HomeModel>: get() takes a
 * CustomizeHomeModel from modelProvider, runs it through the module method and null-checks the
 * result.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.HomeModel;
import com.brinovik.prevention.mvp.model.CustomizeHomeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger uses this factory to get HomeModel through CustomizeHomeModule's
 * provides method.
 */
public final class CustomizeHomeModule_ProvideCustomizeHomeModelFactory
    implements Factory<HomeModel> {
  private final CustomizeHomeModule module;

  private final Provider<CustomizeHomeModel> modelProvider;

  public CustomizeHomeModule_ProvideCustomizeHomeModelFactory(
      CustomizeHomeModule module, Provider<CustomizeHomeModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public HomeModel get() {
    // Asks modelProvider on every call and caches nothing here, so reuse depends only on what
    // modelProvider returns.
    return provideCustomizeHomeModel(module, modelProvider.get());
  }

  public static CustomizeHomeModule_ProvideCustomizeHomeModelFactory create(
      CustomizeHomeModule module, Provider<CustomizeHomeModel> modelProvider) {
    return new CustomizeHomeModule_ProvideCustomizeHomeModelFactory(module, modelProvider);
  }

  public static HomeModel provideCustomizeHomeModel(
      CustomizeHomeModule instance, CustomizeHomeModel model) {
    // Throws NullPointerException if the module method returns null; the static form serves
    // callers already holding a CustomizeHomeModel.
    return Preconditions.checkNotNullFromProvides(instance.provideCustomizeHomeModel(model));
  }
}
