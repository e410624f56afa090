/*
 * Singleton factory that builds a new AuthService from the container's ModelSource; the cast
 * throws ClassCastException if that binding has another type.
 */
package app.factories;

import app.auth.AuthService;
import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.model.ModelSource;

public final class AuthServiceFactory implements InstanceFactory {

    public static final AuthServiceFactory INSTANCE = new AuthServiceFactory();

    private AuthServiceFactory() {
    }

    @Override
    public final Object create(DependencyContainer c) {
        return new AuthService((ModelSource) c.get(ModelSource.class));
    }
}
