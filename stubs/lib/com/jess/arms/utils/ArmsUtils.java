// Stand-in for MVPArms (com.jess.arms): framework helpers.
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;

public final class ArmsUtils {

    private ArmsUtils() {
    }

    /**
     * The AppComponent of the app; the Application must implement {@link App}.
     */
    @NonNull
    public static AppComponent obtainAppComponentFromContext(@NonNull Context context) {
        Context application = context.getApplicationContext();
        if (!(application instanceof App)) {
            throw new IllegalStateException(application.getClass().getName() + " must implement " + App.class.getName());
        }
        return ((App) application).getAppComponent();
    }

    /**
     * Shows the text in a Snackbar on the activity in front (the last created one when none is in front).
     */
    public static void snackbarText(String text) {
        Runnable show = () -> {
            AppManager appManager = AppManager.getAppManager();
            Activity activity = appManager.getCurrentActivity() != null ? appManager.getCurrentActivity() : appManager.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            Snackbar.make(content, String.valueOf(text), Snackbar.LENGTH_SHORT).show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
