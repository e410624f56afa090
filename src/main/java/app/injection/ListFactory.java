/*
 * Dagger factory supplying the raw List from AppModule.list() on each get(), with no null check
 * and no caching.
 */
package app.injection;

import java.util.List;

import dagger.internal.Factory;

public final class ListFactory implements Factory {
  private final AppModule module;

  public ListFactory(AppModule module) {
    this.module = module;
  }

  public static ListFactory create(AppModule module) {
    return new ListFactory(module);
  }

  public static List provideList(AppModule instance) {
        return instance.list();
  }


  @Override
  public List get() {
    return provideList(module);
  }

}
