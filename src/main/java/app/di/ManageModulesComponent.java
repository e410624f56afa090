/*
 * Declares the injector for ManageModulesActivity and the builder contract that supplies its
 * ManageView and AppComponent before build() creates the component.
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.ManageModulesActivity;

import app.mvp.view.ManageView;
import com.jess.arms.di.component.AppComponent;

public interface ManageModulesComponent {
    void inject(ManageModulesActivity activity);

    interface Builder {

        Builder view(ManageView manageView);

        Builder appComponent(AppComponent component);

        ManageModulesComponent build();
    }
}
