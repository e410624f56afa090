package app.di;

import com.jess.arms.di.component.AppComponent;
import app.mvp.view.SearchView;

import com.brinovik.prevention.mvp.ui.activity.SelectOrgActivity;

public interface SelectOrgComponent {

  void inject(SelectOrgActivity activity);

  /**
   * view takes a SearchView instance rather than a module object.
   */
  interface Builder {

    Builder view(SearchView view);

    Builder appComponent(AppComponent appComponent);

    SelectOrgComponent build();
  }
}
