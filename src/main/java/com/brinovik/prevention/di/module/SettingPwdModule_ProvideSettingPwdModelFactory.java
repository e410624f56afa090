/*
 * Converts SettingPwdModule.provideSettingPwdModel into a Factory<PasswordSetModel>: get() obtains
 * a SettingPwdModel from modelProvider, hands it to the module, and null-checks what comes back.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.PasswordSetModel;
import com.brinovik.prevention.mvp.model.SettingPwdModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger uses this factory to get PasswordSetModel through SettingPwdModule's provides
 * method.
 */
public final class SettingPwdModule_ProvideSettingPwdModelFactory
    implements Factory<PasswordSetModel> {
  private final SettingPwdModule module;

  private final Provider<SettingPwdModel> modelProvider;

  public SettingPwdModule_ProvideSettingPwdModelFactory(
      SettingPwdModule module, Provider<SettingPwdModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public PasswordSetModel get() {
    // Each call fetches from modelProvider and re-invokes the module method; this class holds no
    // instance between calls.
    return provideSettingPwdModel(module, modelProvider.get());
  }

  public static SettingPwdModule_ProvideSettingPwdModelFactory create(
      SettingPwdModule module, Provider<SettingPwdModel> modelProvider) {
    return new SettingPwdModule_ProvideSettingPwdModelFactory(module, modelProvider);
  }

  public static PasswordSetModel provideSettingPwdModel(
      SettingPwdModule instance, SettingPwdModel model) {
    // checkNotNullFromProvides throws NullPointerException on a null result; this static entry
    // point needs only a module and a ready SettingPwdModel.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingPwdModel(model));
  }
}
