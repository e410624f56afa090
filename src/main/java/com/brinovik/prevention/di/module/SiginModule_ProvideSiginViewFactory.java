/*
 * Hands out the WelcomeView stored in a SiginModule: get() forwards to the static provideSiginView
 * using the module kept since construction.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.WelcomeView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SiginModule_ProvideSiginViewFactory implements Factory<WelcomeView> {
  private final SiginModule module;

  public SiginModule_ProvideSiginViewFactory(SiginModule module) {
    this.module = module;
  }

  @Override
  public WelcomeView get() {
    return provideSiginView(module);
  }

  public static SiginModule_ProvideSiginViewFactory create(SiginModule module) {
    return new SiginModule_ProvideSiginViewFactory(module);
  }

  public static WelcomeView provideSiginView(SiginModule instance) {
    // A null view stored in the module surfaces here as NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSiginView());
  }
}
