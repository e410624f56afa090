/*
 * Declares an injector that fills CustomizeHomeActivity's dependencies through inject.
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.CustomizeHomeActivity;

public interface CustomizeHomeComponent {

  void inject(CustomizeHomeActivity activity);
}
