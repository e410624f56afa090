/*
 * Declares injection into PrivacyActivity and a builder taking a NoticeView and an AppComponent;
 * DaggerPrivacyComponent's build() rejects either being unset.
 */
package app.di;

import app.mvp.view.NoticeView;
import com.brinovik.prevention.mvp.ui.activity.PrivacyActivity;
import com.jess.arms.di.component.AppComponent;

public interface PrivacyComponent {
    void inject(PrivacyActivity activity);

    interface Builder {
        Builder view(NoticeView module);

        Builder appComponent(AppComponent appComponent);
        PrivacyComponent build();
    }
}
