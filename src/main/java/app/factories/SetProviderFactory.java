/*
 * Singleton factory that reads the container's set of SetProvider.Entry values, such as the one
 * SessionFactory builds, and wraps it in a SetProvider.
 */
package app.factories;

import java.util.Set;

import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.registry.SetProvider;

public final class SetProviderFactory implements InstanceFactory {

    public static final SetProviderFactory INSTANCE = new SetProviderFactory();

    private SetProviderFactory() {
    }

    @Override
    public final Object create(DependencyContainer c) {
        Set values = c.getSet(SetProvider.Entry.class);
        return new SetProvider(values);
    }
}
