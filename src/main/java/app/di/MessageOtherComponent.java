package app.di;

import app.mvp.view.MessageListView;
import com.brinovik.prevention.mvp.ui.activity.MessageOtherActivity;

/**
 * Component that injects MessageOtherActivity, built from a MessageListView and appComponent.
 */
public interface MessageOtherComponent {
    void inject(MessageOtherActivity activity);

    interface Builder {
        Builder module(MessageListView module);

        Builder appComponent(n3.a_2 appComponent);
        MessageOtherComponent build();
    }
}
