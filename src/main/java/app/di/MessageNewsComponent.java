/*
 * Declares the injector for MessageNewsActivity and its builder, which takes a MessageNoticeView
 * and an AppComponent and returns the component from build().
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.MessageNewsActivity;

import app.mvp.view.MessageNoticeView;
import com.jess.arms.di.component.AppComponent;

public interface MessageNewsComponent {
    void inject(MessageNewsActivity activity);

    interface Builder{
        MessageNewsComponent.Builder view(MessageNoticeView module);

        MessageNewsComponent.Builder appComponent(AppComponent component);

        MessageNewsComponent build();
    }
}
