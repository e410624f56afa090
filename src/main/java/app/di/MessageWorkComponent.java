package app.di;

import app.mvp.view.MessageNotifyView;
import com.brinovik.prevention.mvp.ui.activity.MessageWorkActivity;

/**
 * Component that injects MessageWorkActivity, built from a MessageNotifyView and appComponent.
 */
public interface MessageWorkComponent {
    void inject(MessageWorkActivity activity);

    interface Builder {
        Builder module(MessageNotifyView module);

        Builder appComponent(n3.a_2 appComponent);
        MessageWorkComponent build();
    }
}
