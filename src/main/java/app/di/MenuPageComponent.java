/*
 * Declares how MenuPageActivity receives its dependencies, and the builder that takes an
 * ApprovalView and an AppComponent.
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.MenuPageActivity;

import app.mvp.view.ApprovalView;
import com.jess.arms.di.component.AppComponent;

public interface MenuPageComponent {

    void inject(MenuPageActivity activity);

    interface Builder{
        Builder view(ApprovalView module);

        Builder appComponent(AppComponent component);

        MenuPageComponent build();
    }
}
