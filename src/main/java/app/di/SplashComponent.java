package app.di;

import com.jess.arms.di.component.AppComponent;
import app.mvp.view.HistoryView;

import com.brinovik.prevention.mvp.ui.activity.SplashActivity;

public interface SplashComponent {

  void inject(SplashActivity activity);

  /**
   * view takes a HistoryView instance rather than a module object.
   */
  interface Builder {

    Builder view(HistoryView view);

    Builder appComponent(AppComponent appComponent);

    SplashComponent build();
  }
}
