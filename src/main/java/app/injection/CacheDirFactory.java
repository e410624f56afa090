/*
 * Dagger factory supplying the cache directory File by passing the provided Application to
 * AppModule.cacheDir.
 */
package app.injection;

import android.app.Application;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheDirFactory implements Factory {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public CacheDirFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static CacheDirFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new CacheDirFactory(module, applicationProvider);
  }

  public static File provideCacheDir(AppModule instance, Application app) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.cacheDir(app));
  }



  @Override
  public File get() {
        // The Application is fetched from its provider on each get(), and no result is cached.
        return provideCacheDir(module, applicationProvider.get());
  }

}
