/*
 * Supplies the ErrorView by calling provideSiginUpdateView on the stored SiginUpdateModule; the
 * static helper lets generated code call it without building a factory.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.ErrorView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SiginUpdateModule_ProvideSiginUpdateViewFactory implements Factory<ErrorView> {
  private final SiginUpdateModule module;

  public SiginUpdateModule_ProvideSiginUpdateViewFactory(SiginUpdateModule module) {
    this.module = module;
  }

  @Override
  public ErrorView get() {
    return provideSiginUpdateView(module);
  }

  public static SiginUpdateModule_ProvideSiginUpdateViewFactory create(SiginUpdateModule module) {
    return new SiginUpdateModule_ProvideSiginUpdateViewFactory(module);
  }

  public static ErrorView provideSiginUpdateView(SiginUpdateModule instance) {
    // A null from the module makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(instance.provideSiginUpdateView());
  }
}
