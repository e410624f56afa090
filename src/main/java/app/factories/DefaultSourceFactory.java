/*
 * Singleton factory that returns DefaultSource.getInstance() instead of constructing a
 * DefaultSource; the container argument is not used.
 */
package app.factories;

import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.model.DefaultSource;

public final class DefaultSourceFactory implements InstanceFactory {

    public static final DefaultSourceFactory INSTANCE = new DefaultSourceFactory();

    private DefaultSourceFactory() {
    }

    @Override
    public final Object create(DependencyContainer c) {
        return DefaultSource.getInstance();
    }
}
