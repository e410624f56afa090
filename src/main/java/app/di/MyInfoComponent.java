/*
 * Declares injection into MyInfoActivity and a builder taking a SignFileView and an AppComponent;
 * DaggerMyInfoComponent's build() rejects either being unset.
 */
package app.di;

import app.mvp.view.SignFileView;
import com.brinovik.prevention.mvp.ui.activity.MyInfoActivity;
import com.jess.arms.di.component.AppComponent;

public interface MyInfoComponent {
    void inject(MyInfoActivity activity);

    interface Builder {
        Builder view(SignFileView module);

        Builder appComponent(AppComponent appComponent);
        MyInfoComponent build();
    }
}
