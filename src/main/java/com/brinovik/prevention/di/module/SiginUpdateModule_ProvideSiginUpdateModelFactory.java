/*
 * Builds a SignUploadModel on each get by taking a SiginUpdateModel from the provider and passing
 * it through the held module; the constructor and create only store these two inputs.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.SignUploadModel;
import com.brinovik.prevention.mvp.model.SiginUpdateModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the SignUploadModel binding. It keeps the module instance because
 * provideSiginUpdateModel is an instance method on the module.
 */
public final class SiginUpdateModule_ProvideSiginUpdateModelFactory implements Factory<SignUploadModel> {
  private final SiginUpdateModule module;

  private final Provider<SiginUpdateModel> modelProvider;

  public SiginUpdateModule_ProvideSiginUpdateModelFactory(SiginUpdateModule module,
      Provider<SiginUpdateModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public SignUploadModel get() {
    // A new model is requested from the provider on every call, because this factory caches
    // nothing.
    return provideSiginUpdateModel(module, modelProvider.get());
  }

  public static SiginUpdateModule_ProvideSiginUpdateModelFactory create(SiginUpdateModule module,
      Provider<SiginUpdateModel> modelProvider) {
    return new SiginUpdateModule_ProvideSiginUpdateModelFactory(module, modelProvider);
  }

  public static SignUploadModel provideSiginUpdateModel(SiginUpdateModule instance, SiginUpdateModel model) {
    // checkNotNullFromProvides throws if the module method returns null, so null is never
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideSiginUpdateModel(model));
  }
}
