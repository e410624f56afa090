package app.di;

import app.mvp.view.ProgressView;
import com.brinovik.prevention.mvp.ui.activity.ResetPwdActivity;

/**
 * Component that injects ResetPwdActivity, built from a ProgressView and appComponent.
 */
public interface ResetPwdComponent {
    void inject(ResetPwdActivity activity);

    interface Builder {
        Builder module(ProgressView module);

        Builder appComponent(n3.a_2 appComponent);
        ResetPwdComponent build();
    }
}
