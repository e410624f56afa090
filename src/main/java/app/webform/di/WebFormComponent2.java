/*
 * Component contract for injecting WebFormActivity, with a builder that takes an AppComponent and
 * an UploadView before build().
 */
package app.webform.di;

import com.jess.arms.di.component.AppComponent;
import com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity;

import upload.UploadView;

public interface WebFormComponent2 {

    void inject(WebFormActivity activity);

    interface WebFormComponentBuilder {
        WebFormComponent2.WebFormComponentBuilder appComponent(AppComponent appComponent);

        /**
         * Supplies the UploadView that the built component hands to the presenter; build()
         * requires it.
         */
        WebFormComponent2.WebFormComponentBuilder activity(UploadView module);

        WebFormComponent2 build();
    }
}
