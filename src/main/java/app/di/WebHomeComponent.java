package app.di;

import app.mvp.view.UserInfoView;

import com.jess.arms.di.component.AppComponent;
import com.brinovik.prevention.mvp.ui.activity.WebHomeActivity;

public interface WebHomeComponent {

  void inject(WebHomeActivity activity);

  /**
   * Setters return the builder type, so the appComponent and activity calls can be chained before
   * build().
   */
  interface WebHomeComponentBuilder {
    WebHomeComponentBuilder appComponent(AppComponent appComponent);

    WebHomeComponentBuilder activity(UserInfoView module);

    WebHomeComponent build();
  }
}
