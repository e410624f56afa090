/*
 * Singleton factory that builds a LoggerHolder from the container's ModelSource; SessionFactory
 * later asks the container for a provider of LoggerHolder.
 */
package app.factories;

import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.mlkit.LoggerHolder;
import app.model.ModelSource;

public final class ApiClientFactory implements InstanceFactory {

    public static final ApiClientFactory INSTANCE = new ApiClientFactory();

    private ApiClientFactory() {
    }

    @Override
    public final Object create(DependencyContainer c) {
        return new LoggerHolder((ModelSource) c.get(ModelSource.class));
    }
}
