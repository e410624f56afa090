package app.di;

import app.component.AppComponent;
import app.mvp.view.ScanView;

import com.brinovik.prevention.mvp.ui.activity.CustomHomeMenuActivity;

public interface CustomHomeMenuComponent {

  void inject(CustomHomeMenuActivity activity);

  /**
   * customHomeMenuModule takes a ScanView instance rather than a module object.
   */
  interface Builder {

    Builder customHomeMenuModule(ScanView view);

    Builder appComponent(AppComponent appComponent);

    CustomHomeMenuComponent build();
  }
}
