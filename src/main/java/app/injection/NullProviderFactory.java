/*
 * Dagger factory for Settings.AppSettings that yields null on every path.
 */
package app.injection;

import dagger.internal.Factory;
import settings.Settings;

public final class NullProviderFactory implements Factory {
  private final AppModule module;

  public NullProviderFactory(AppModule module) {
    this.module = module;
  }

  public static NullProviderFactory create(AppModule module) {
    return new NullProviderFactory(module);
  }



  // The module's value is discarded; this always yields null
  public static Settings.AppSettings provideNull(AppModule instance) {

        // nullValue() is called only for whatever work it does, and its result is dropped.
        instance.nullValue();
        return null;
  }

  public Settings.AppSettings provideNullInstance() {
    provideNull(module);
    return null;
  }


  @Override
  public Object get() {
    // get() goes through provideNullInstance to provideNull, so each call still invokes the
    // module's nullValue() once.
    provideNullInstance();
    return null;
  }

}
