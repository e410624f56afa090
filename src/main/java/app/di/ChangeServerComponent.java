/*
 * Declares the injector for ChangeServerActivity; its Builder takes a ProfileView through
 * changeServerModule and the AppComponent before build.
 */
package app.di;

import com.jess.arms.di.component.AppComponent;
import app.mvp.view.ProfileView;

import com.brinovik.prevention.mvp.ui.activity.ChangeServerActivity;

public interface ChangeServerComponent {

  void inject(ChangeServerActivity activity);

  interface Builder {

    Builder changeServerModule(ProfileView view);

    Builder appComponent(AppComponent appComponent);

    ChangeServerComponent build();
  }
}
