package app.di;

import com.jess.arms.di.component.AppComponent;
import app.mvp.view.RefreshView;

import com.brinovik.prevention.mvp.ui.activity.ChangePwdActivity;

public interface ChangePwdComponent {

  void inject(ChangePwdActivity activity);

  /**
   * view takes a RefreshView instance rather than a module object.
   */
  interface Builder {

    Builder view(RefreshView view);

    Builder appComponent(AppComponent appComponent);

    ChangePwdComponent build();
  }
}
