package app.di;

import app.component.AppComponent;
import app.mvp.view.RefreshView;

import com.brinovik.prevention.mvp.ui.activity.ChangePwdActivity;

public interface ChangePwdComponent {

  void inject(ChangePwdActivity activity);

  /**
   * changePwdModule takes a RefreshView instance rather than a module object.
   */
  interface Builder {

    Builder changePwdModule(RefreshView view);

    Builder appComponent(AppComponent appComponent);

    ChangePwdComponent build();
  }
}
