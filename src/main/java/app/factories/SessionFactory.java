/*
 * Singleton factory that contributes one SetProvider.Entry, keyed by Session.class and holding the
 * provider for LoggerHolder; SetProviderFactory reads such entries from the container.
 */
package app.factories;

import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.mlkit.LoggerHolder;
import app.registry.Session;
import app.registry.SetProvider;

public final class SessionFactory implements InstanceFactory {

    public static final SessionFactory INSTANCE = new SessionFactory();

    private SessionFactory() {
    }

    @Override
    public final Object create(DependencyContainer c) {
        return new SetProvider.Entry(Session.class, c.getProvider(LoggerHolder.class));
    }
}
