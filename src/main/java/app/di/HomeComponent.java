/*
 * Declares injection of HomeFragment and the builder contract: a WorkbenchView and an AppComponent
 * go in, a HomeComponent comes out.
 */
package app.di;

import app.mvp.view.WorkbenchView;
import com.brinovik.prevention.mvp.ui.fragment.HomeFragment;
import com.jess.arms.di.component.AppComponent;

public interface HomeComponent {
    void inject(HomeFragment fragment);

    interface Builder {
        Builder view(WorkbenchView view);

        Builder appComponent(AppComponent appComponent);

        HomeComponent build();
    }
}
