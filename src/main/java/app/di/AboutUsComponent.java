/*
 * Declares the injector for AboutUsActivity, built from an EmptyView and the AppComponent through
 * its nested Builder.
 */
package app.di;

import com.jess.arms.di.component.AppComponent;
import app.mvp.view.EmptyView;

import com.brinovik.prevention.mvp.ui.activity.AboutUsActivity;

public interface AboutUsComponent {

  void inject(AboutUsActivity activity);

  interface Builder {

    Builder aboutUsModule(EmptyView view);

    Builder appComponent(AppComponent appComponent);

    AboutUsComponent build();
  }
}
