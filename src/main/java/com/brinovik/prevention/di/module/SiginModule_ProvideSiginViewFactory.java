package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.SiginContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger uses this factory to hand out the view held by a SiginModule.
 */
public final class SiginModule_ProvideSiginViewFactory implements Factory<SiginContract.View> {
  private final SiginModule module;

  public SiginModule_ProvideSiginViewFactory(SiginModule module) {
    this.module = module;
  }

  @Override
  public SiginContract.View get() {
    return provideSiginView(module);
  }

  public static SiginModule_ProvideSiginViewFactory create(SiginModule module) {
    return new SiginModule_ProvideSiginViewFactory(module);
  }

  public static SiginContract.View provideSiginView(SiginModule instance) {
    // Throws NullPointerException when the module holds a null view.
    return Preconditions.checkNotNullFromProvides(instance.provideSiginView());
  }
}
