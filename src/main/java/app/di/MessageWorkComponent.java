/*
 * Declares injection into MessageWorkActivity and a builder taking a MessageNotifyView and an
 * AppComponent; DaggerMessageWorkComponent's build() requires both to have been set.
 */
package app.di;

import app.mvp.view.MessageNotifyView;
import com.brinovik.prevention.mvp.ui.activity.MessageWorkActivity;
import com.jess.arms.di.component.AppComponent;

public interface MessageWorkComponent {
    void inject(MessageWorkActivity activity);

    interface Builder {
        Builder view(MessageNotifyView module);

        Builder appComponent(AppComponent appComponent);
        MessageWorkComponent build();
    }
}
