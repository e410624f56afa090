/*
 * Declares injection of MainActivity and a builder that takes a MenuView and an AppComponent
 * before build returns the component.
 */
package app.di;

import app.mvp.view.MenuView;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;
import com.jess.arms.di.component.AppComponent;

public interface MainComponent {
    void inject(MainActivity activity);

    interface Builder {
        Builder view(MenuView view);

        Builder appComponent(AppComponent appComponent);

        MainComponent build();
    }
}
