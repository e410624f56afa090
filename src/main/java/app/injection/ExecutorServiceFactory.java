/*
 * Dagger factory supplying the ExecutorService from AppModule.executorService(), which it calls
 * anew on every get().
 */
package app.injection;

import java.util.concurrent.ExecutorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExecutorServiceFactory implements Factory {
  private final AppModule module;

  public ExecutorServiceFactory(AppModule module) {
    this.module = module;
  }

  public static ExecutorServiceFactory create(AppModule module) {
    return new ExecutorServiceFactory(module);
  }

  public static ExecutorService provideExecutorService(AppModule instance) {
        // A null from the module is rejected with a NullPointerException instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(instance.executorService());
  }

  @Override
  public ExecutorService get() {
    return provideExecutorService(module);
  }

}
