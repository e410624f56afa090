/*
 * Factory whose get builds a new FragmentLifecycleForRxLifecycle on every call, so nothing is
 * cached between requests. The factory itself is one shared object, created lazily by the holder
 * class the first time create is called.
 */
package app.lifecycle;

import com.jess.arms.integration.lifecycle.FragmentLifecycleForRxLifecycle;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FragmentLifecycleProvider implements Factory<FragmentLifecycleForRxLifecycle> {
  @Override
  public FragmentLifecycleForRxLifecycle get() {
    return newFragmentLifecycle();
  }

  public static FragmentLifecycleProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static FragmentLifecycleForRxLifecycle newFragmentLifecycle() {
    return new FragmentLifecycleForRxLifecycle();
  }

  private static final class InstanceHolder {
    private static final FragmentLifecycleProvider INSTANCE = new FragmentLifecycleProvider();
  }
}
