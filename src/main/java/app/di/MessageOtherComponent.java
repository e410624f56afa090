/*
 * Declares injection into MessageOtherActivity and a builder taking a MessageListView and an
 * AppComponent; DaggerMessageOtherComponent's build() requires both setters to have been called.
 */
package app.di;

import app.mvp.view.MessageListView;
import com.brinovik.prevention.mvp.ui.activity.MessageOtherActivity;
import com.jess.arms.di.component.AppComponent;

public interface MessageOtherComponent {
    void inject(MessageOtherActivity activity);

    interface Builder {
        Builder view(MessageListView module);

        Builder appComponent(AppComponent appComponent);
        MessageOtherComponent build();
    }
}
