/*
 * Declares how a ForgetPwdActivity is injected, and the builder contract: supply a FeedbackView
 * and an AppComponent, build, then inject.
 */
package app.di;

import app.mvp.view.FeedbackView;
import com.brinovik.prevention.mvp.ui.activity.ForgetPwdActivity;
import com.jess.arms.di.component.AppComponent;

public interface ForgetPwdComponent {
    void inject(ForgetPwdActivity activity);

    interface Builder {
        Builder view(FeedbackView view);

        Builder appComponent(AppComponent appComponent);

        ForgetPwdComponent build();
    }
}
