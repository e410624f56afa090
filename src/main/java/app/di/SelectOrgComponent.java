package app.di;

import app.component.AppComponent;
import app.mvp.view.SearchView;

import com.brinovik.prevention.mvp.ui.activity.SelectOrgActivity;

public interface SelectOrgComponent {

  void inject(SelectOrgActivity activity);

  /**
   * selectOrgModule takes a SearchView instance rather than a module object.
   */
  interface Builder {

    Builder selectOrgModule(SearchView view);

    Builder appComponent(AppComponent appComponent);

    SelectOrgComponent build();
  }
}
