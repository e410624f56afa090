package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.SettingPwdContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger uses this factory to hand out the view held by a SettingPwdModule.
 */
public final class SettingPwdModule_ProvideSettingPwdViewFactory
    implements Factory<SettingPwdContract.View> {
  private final SettingPwdModule module;

  public SettingPwdModule_ProvideSettingPwdViewFactory(SettingPwdModule module) {
    this.module = module;
  }

  @Override
  public SettingPwdContract.View get() {
    return provideSettingPwdView(module);
  }

  public static SettingPwdModule_ProvideSettingPwdViewFactory create(SettingPwdModule module) {
    return new SettingPwdModule_ProvideSettingPwdViewFactory(module);
  }

  public static SettingPwdContract.View provideSettingPwdView(SettingPwdModule instance) {
    // Throws NullPointerException when the module was built with a null view.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingPwdView());
  }
}
