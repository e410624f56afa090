/*
 * Serves the AgreementView stored in a SettingPwdModule through Factory.get(), which calls the
 * static provideSettingPwdView with the held module; create() is a plain shortcut for the
 * constructor.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.AgreementView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingPwdModule_ProvideSettingPwdViewFactory
    implements Factory<AgreementView> {
  private final SettingPwdModule module;

  public SettingPwdModule_ProvideSettingPwdViewFactory(SettingPwdModule module) {
    this.module = module;
  }

  @Override
  public AgreementView get() {
    return provideSettingPwdView(module);
  }

  public static SettingPwdModule_ProvideSettingPwdViewFactory create(SettingPwdModule module) {
    return new SettingPwdModule_ProvideSettingPwdViewFactory(module);
  }

  public static AgreementView provideSettingPwdView(SettingPwdModule instance) {
    // If the module was given a null view, this throws NullPointerException rather than injecting
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingPwdView());
  }
}
