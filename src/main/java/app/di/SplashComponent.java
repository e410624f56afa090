package app.di;

import app.component.AppComponent;
import app.mvp.view.HistoryView;

import com.brinovik.prevention.mvp.ui.activity.SplashActivity;

public interface SplashComponent {

  void inject(SplashActivity activity);

  /**
   * splashModule takes a HistoryView instance rather than a module object.
   */
  interface Builder {

    Builder splashModule(HistoryView view);

    Builder appComponent(AppComponent appComponent);

    SplashComponent build();
  }
}
