/*
 * Exposes the ContactView stored in a LoginFaceModule as a Factory; get() delegates to the static
 * provideLoginFaceView, which reads the module's view.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.ContactView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginFaceModule_ProvideLoginFaceViewFactory
    implements Factory<ContactView> {
  private final LoginFaceModule module;

  public LoginFaceModule_ProvideLoginFaceViewFactory(LoginFaceModule module) {
    this.module = module;
  }

  @Override
  public ContactView get() {
    return provideLoginFaceView(module);
  }

  public static LoginFaceModule_ProvideLoginFaceViewFactory create(LoginFaceModule module) {
    return new LoginFaceModule_ProvideLoginFaceViewFactory(module);
  }

  public static ContactView provideLoginFaceView(LoginFaceModule instance) {
    // Fails with NullPointerException when the module was constructed with a null view, rather
    // than injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginFaceView());
  }
}
