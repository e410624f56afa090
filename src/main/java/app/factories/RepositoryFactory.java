/*
 * Singleton factory that builds a Repository, passing the container's provider for Config rather
 * than a resolved Config.
 */
package app.factories;

import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.model.Config;
import app.model.Repository;

public final class RepositoryFactory implements InstanceFactory {

    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    private RepositoryFactory() {
    }

    @Override
    public final Object create(DependencyContainer c) {
        return new Repository(c.getProvider(Config.class));
    }
}
