/*
 * Singleton factory that builds a new CacheRepository on each create call, wrapping whatever
 * DefaultSource the container returns.
 */
package app.factories;

import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.model.CacheRepository;
import app.model.DefaultSource;

public final class CacheRepositoryFactory implements InstanceFactory {

    public static final CacheRepositoryFactory INSTANCE = new CacheRepositoryFactory();

    private CacheRepositoryFactory() {
    }

    @Override
    public final Object create(DependencyContainer c) {
        return new CacheRepository((DefaultSource) c.get(DefaultSource.class));
    }
}
