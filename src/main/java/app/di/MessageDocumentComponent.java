/*
 * Declares the injector for MessageDocumentActivity and its builder, which takes a
 * MessageCenterView and an AppComponent and returns the component from build().
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.MessageDocumentActivity;

import app.mvp.view.MessageCenterView;
import com.jess.arms.di.component.AppComponent;

public interface MessageDocumentComponent {

    void inject(MessageDocumentActivity activity);

    interface Builder{
        MessageDocumentComponent.Builder view(MessageCenterView module);

        MessageDocumentComponent.Builder appComponent(AppComponent component);

        MessageDocumentComponent build();
    }
}
