package app.di;

import app.mvp.view.NoticeView;
import com.brinovik.prevention.mvp.ui.activity.PrivacyActivity;

/**
 * Component that injects PrivacyActivity, built from a NoticeView and appComponent.
 */
public interface PrivacyComponent {
    void inject(PrivacyActivity activity);

    interface Builder {
        Builder module(NoticeView module);

        Builder appComponent(n3.a_2 appComponent);
        PrivacyComponent build();
    }
}
