/*
 * Dagger factory supplying the RequestHook from AppModule.analytics(). Every get() asks the module
 * again and returns its value unchecked, so a null can pass through.
 */
package app.injection;

import dagger.internal.Factory;
import net.landevex.RequestHook;

public final class AnalyticsFactory implements Factory {
  private final AppModule module;

  public AnalyticsFactory(AppModule module) {
    this.module = module;
  }

  public static AnalyticsFactory create(AppModule module) {
    return new AnalyticsFactory(module);
  }

  public static RequestHook provideAnalytics(AppModule instance) {
    return instance.analytics();
  }

  @Override
  public RequestHook get() {
    return provideAnalytics(module);
  }

}
