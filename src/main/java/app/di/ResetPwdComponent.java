/*
 * Declares injection into ResetPwdActivity and a builder taking a ProgressView and an
 * AppComponent; DaggerResetPwdComponent's build() requires both setters to have been called.
 */
package app.di;

import app.mvp.view.ProgressView;
import com.brinovik.prevention.mvp.ui.activity.ResetPwdActivity;
import com.jess.arms.di.component.AppComponent;

public interface ResetPwdComponent {
    void inject(ResetPwdActivity activity);

    interface Builder {
        Builder view(ProgressView module);

        Builder appComponent(AppComponent appComponent);
        ResetPwdComponent build();
    }
}
