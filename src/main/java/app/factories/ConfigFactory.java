/*
 * Singleton factory that returns a new Config on each create call and reads nothing from the
 * container.
 */
package app.factories;

import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.model.Config;

public final class ConfigFactory implements InstanceFactory {

    public static final ConfigFactory INSTANCE = new ConfigFactory();

    private ConfigFactory() {
    }

    @Override
    public final Object create(DependencyContainer c) {
        return new Config();
    }
}
