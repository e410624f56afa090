package app.di;

import app.mvp.view.SplashView;
import com.brinovik.prevention.mvp.ui.activity.SearchActivity;

/**
 * Component that injects SearchActivity, built from a SplashView and appComponent.
 */
public interface SearchComponent {
    void inject(SearchActivity activity);

    interface Builder {
        Builder module(SplashView module);

        Builder appComponent(n3.a_2 appComponent);
        SearchComponent build();
    }
}
