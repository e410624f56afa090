/*
 * Declares the injector for MessageCenterActivity and a builder whose view(...) takes a
 * TaskReviewView; both builder inputs are needed before build().
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.MessageCenterActivity;

import app.mvp.view.TaskReviewView;
import com.jess.arms.di.component.AppComponent;

public interface MessageCenterComponent {
    void inject(MessageCenterActivity activity);

    interface Builder{
        MessageCenterComponent.Builder view(TaskReviewView module);

        MessageCenterComponent.Builder appComponent(AppComponent component);

        MessageCenterComponent build();
    }
}
