/*
 * Dagger factory supplying the NetworkClient from AppModule.networkClient(). Each get() calls the
 * module again and passes its result through as it is, null included.
 */
package app.injection;

import dagger.internal.Factory;
import network.NetworkClient;

public final class NetworkClientFactory implements Factory {
  private final AppModule module;

  public NetworkClientFactory(AppModule module) {
    this.module = module;
  }

  public static NetworkClientFactory create(AppModule module) {
    return new NetworkClientFactory(module);
  }

  public static NetworkClient provideNetworkClient(AppModule instance) {
        return instance.networkClient();
  }

  @Override
  public NetworkClient get() {
        return provideNetworkClient(module);
  }

}
