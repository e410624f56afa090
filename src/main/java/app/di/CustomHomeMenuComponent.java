package app.di;

import com.jess.arms.di.component.AppComponent;
import app.mvp.view.ScanView;

import com.brinovik.prevention.mvp.ui.activity.CustomHomeMenuActivity;

public interface CustomHomeMenuComponent {

  void inject(CustomHomeMenuActivity activity);

  /**
   * view takes a ScanView instance rather than a module object.
   */
  interface Builder {

    Builder view(ScanView view);

    Builder appComponent(AppComponent appComponent);

    CustomHomeMenuComponent build();
  }
}
