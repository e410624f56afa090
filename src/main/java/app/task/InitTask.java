/*
 * Start-up Runnables: Builder stores a context and, when run, starts the push SDK with it, so it
 * can be handed to TaskManager's single background thread.
 */
package app.task;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * Start-up tasks.
 */
public final class InitTask {

    private InitTask() {
    }

    /**
     * Starts the push SDK.
     */
    public static final class Builder implements Runnable {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PushManager.getInstance().initialize(context);
        }
    }
}
