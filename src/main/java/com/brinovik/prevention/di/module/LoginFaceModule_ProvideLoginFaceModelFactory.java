/*
 * Turns LoginFaceModule.provideLoginFaceModel into a Factory<CredentialModel>: each get() fetches
 * a LoginFaceModel from modelProvider, runs it through the module method and null-checks the
 * result.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.CredentialModel;
import com.brinovik.prevention.mvp.model.LoginFaceModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger uses this factory to get CredentialModel through LoginFaceModule's provides
 * method.
 */
public final class LoginFaceModule_ProvideLoginFaceModelFactory
    implements Factory<CredentialModel> {
  private final LoginFaceModule module;

  private final Provider<LoginFaceModel> modelProvider;

  public LoginFaceModule_ProvideLoginFaceModelFactory(
      LoginFaceModule module, Provider<LoginFaceModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CredentialModel get() {
    // No caching here: every call asks modelProvider again and re-invokes the module method.
    return provideLoginFaceModel(module, modelProvider.get());
  }

  public static LoginFaceModule_ProvideLoginFaceModelFactory create(
      LoginFaceModule module, Provider<LoginFaceModel> modelProvider) {
    return new LoginFaceModule_ProvideLoginFaceModelFactory(module, modelProvider);
  }

  public static CredentialModel provideLoginFaceModel(
      LoginFaceModule instance, LoginFaceModel model) {
    // Throws NullPointerException instead of returning null; the static form lets callers that
    // already hold a LoginFaceModel skip the Provider.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginFaceModel(model));
  }
}
