/*
 * Declares injection into SearchActivity and a builder that accepts a SplashView and an
 * AppComponent before build() returns the component.
 */
package app.di;

import app.mvp.view.SplashView;
import com.brinovik.prevention.mvp.ui.activity.SearchActivity;
import com.jess.arms.di.component.AppComponent;

public interface SearchComponent {
    void inject(SearchActivity activity);

    interface Builder {
        Builder view(SplashView module);

        Builder appComponent(AppComponent appComponent);
        SearchComponent build();
    }
}
