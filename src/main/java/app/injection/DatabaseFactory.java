/*
 * Dagger factory supplying the Database from AppModule.database() on every get(), with no caching
 * and no null check.
 */
package app.injection;

import database.Database;
import dagger.internal.Factory;

public final class DatabaseFactory implements Factory {
  private final AppModule module;

  public DatabaseFactory(AppModule module) {
    this.module = module;
  }

  public static DatabaseFactory create(AppModule module) {
    return new DatabaseFactory(module);
  }

  public static Database provideDatabase(AppModule instance) {
        return instance.database();
  }

  @Override
  public Database get() {
        return provideDatabase(module);
  }

}
