package app.di;

import app.mvp.view.TaskView;

import com.jess.arms.di.component.AppComponent;
import com.brinovik.prevention.mvp.ui.activity.UserSettingActivity;

public interface UserSettingComponent {

  void inject(UserSettingActivity activity);

  /**
   * The shown implementation's build() fails unless both appComponent and view were set.
   */
  interface UserSettingComponentBuilder {
    UserSettingComponentBuilder appComponent(AppComponent appComponent);

    UserSettingComponentBuilder view(TaskView module);

    UserSettingComponent build();
  }
}
