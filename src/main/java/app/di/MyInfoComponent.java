package app.di;

import app.mvp.view.SignFileView;
import com.brinovik.prevention.mvp.ui.activity.MyInfoActivity;

/**
 * Component that injects MyInfoActivity, built from a SignFileView and appComponent.
 */
public interface MyInfoComponent {
    void inject(MyInfoActivity activity);

    interface Builder {
        Builder module(SignFileView module);

        Builder appComponent(n3.a_2 appComponent);
        MyInfoComponent build();
    }
}
