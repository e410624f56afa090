/*
 * Dependency factory that builds a new RxActivityLifecycleCallbacks on each get and injects its
 * fragment-callbacks dependency. The stored provider is wrapped by DoubleCheck.lazy, and the
 * wrapper, not the provider, is injected; onActivityCreated later calls get on it.
 */
package app.lifecycle;

import app.di.DoubleCheck;
import app.di.Factory;
import app.di.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RxActivityLifecycleCallbacksFactory implements Factory {
  private final Provider callbacksProvider;

  public RxActivityLifecycleCallbacksFactory(Provider callbacksProvider) {
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public RxActivityLifecycleCallbacks get() {
    RxActivityLifecycleCallbacks instance = newInstance();
    ActivityCallbacksInjector.injectFragmentCallbacks(instance, DoubleCheck.lazy(callbacksProvider));
    return instance;
  }

  public static RxActivityLifecycleCallbacksFactory create(
      Provider callbacksProvider) {
    return new RxActivityLifecycleCallbacksFactory(callbacksProvider);
  }

  public static RxActivityLifecycleCallbacks newInstance() {
    return new RxActivityLifecycleCallbacks();
  }
}
