/*
 * Declares injection of LoginActivity and its builder: supply an ItemListView and an AppComponent,
 * then build the component.
 */
package app.di;

import app.mvp.view.ItemListView;
import com.brinovik.prevention.mvp.ui.activity.LoginActivity;
import com.jess.arms.di.component.AppComponent;

public interface LoginComponent {
    void inject(LoginActivity activity);

    interface Builder {
        Builder view(ItemListView view);

        Builder appComponent(AppComponent appComponent);

        LoginComponent build();
    }
}
