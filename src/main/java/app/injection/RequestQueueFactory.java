/*
 * Dagger factory supplying the RequestQueue from AppModule.requestQueue() on each get().
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import request.RequestQueue;

public final class RequestQueueFactory implements Factory {
  private final AppModule module;

  public RequestQueueFactory(AppModule module) {
    this.module = module;
  }

  public static RequestQueueFactory create(AppModule module) {
    return new RequestQueueFactory(module);
  }

  public static RequestQueue provideRequestQueue(AppModule instance) {
        // checkNotNullFromProvides throws a NullPointerException rather than let a null queue be
        // injected.
        return Preconditions.checkNotNullFromProvides(instance.requestQueue());
  }

  @Override
  public RequestQueue get() {
    return provideRequestQueue(module);
  }

}
