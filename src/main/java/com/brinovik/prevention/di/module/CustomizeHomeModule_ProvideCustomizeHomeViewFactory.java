package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.CustomizeHomeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger uses this factory to hand out the view held by a CustomizeHomeModule.
 */
public final class CustomizeHomeModule_ProvideCustomizeHomeViewFactory
    implements Factory<CustomizeHomeContract.View> {
  private final CustomizeHomeModule module;

  public CustomizeHomeModule_ProvideCustomizeHomeViewFactory(CustomizeHomeModule module) {
    this.module = module;
  }

  @Override
  public CustomizeHomeContract.View get() {
    return provideCustomizeHomeView(module);
  }

  public static CustomizeHomeModule_ProvideCustomizeHomeViewFactory create(
      CustomizeHomeModule module) {
    return new CustomizeHomeModule_ProvideCustomizeHomeViewFactory(module);
  }

  public static CustomizeHomeContract.View provideCustomizeHomeView(CustomizeHomeModule instance) {
    // Throws NullPointerException when the module was built with a null view.
    return Preconditions.checkNotNullFromProvides(instance.provideCustomizeHomeView());
  }
}
