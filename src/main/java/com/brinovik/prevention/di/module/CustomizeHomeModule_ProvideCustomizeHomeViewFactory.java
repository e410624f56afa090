/*
 * Provides the ReportView held by a CustomizeHomeModule: get() and the static
 * provideCustomizeHomeView both read the module's stored view and reject null.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.ReportView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustomizeHomeModule_ProvideCustomizeHomeViewFactory
    implements Factory<ReportView> {
  private final CustomizeHomeModule module;

  public CustomizeHomeModule_ProvideCustomizeHomeViewFactory(CustomizeHomeModule module) {
    this.module = module;
  }

  @Override
  public ReportView get() {
    return provideCustomizeHomeView(module);
  }

  public static CustomizeHomeModule_ProvideCustomizeHomeViewFactory create(
      CustomizeHomeModule module) {
    return new CustomizeHomeModule_ProvideCustomizeHomeViewFactory(module);
  }

  public static ReportView provideCustomizeHomeView(CustomizeHomeModule instance) {
    // checkNotNullFromProvides throws NullPointerException here when the module was built with a
    // null view, turning it into a failure at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideCustomizeHomeView());
  }
}
