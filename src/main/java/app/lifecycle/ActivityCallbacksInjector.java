/*
 * Writes the fragment-callbacks provider into the package-private field of an
 * RxActivityLifecycleCallbacks; the factory calls it right after construction, before handing the
 * object out.
 */
package app.lifecycle;

import app.di.FragmentCallbacks;
import app.di.MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class ActivityCallbacksInjector implements MembersInjector {
  public static void injectFragmentCallbacks(
      RxActivityLifecycleCallbacks instance, FragmentCallbacks fragmentCallbacks) {
    instance.fragmentCallbacks = fragmentCallbacks;
  }
}
