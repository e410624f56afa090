// Stand-in for MVPArms (com.jess.arms): keeps the stack of the app's live activities.
package com.jess.arms.integration;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

public final class AppManager {
    private static final AppManager sAppManager = new AppManager();

    private final List<Activity> mActivityList = new LinkedList<>();
    private Activity mCurrentActivity;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return sAppManager;
    }

    public void addActivity(Activity activity) {
        synchronized (mActivityList) {
            if (!mActivityList.contains(activity)) {
                mActivityList.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (mActivityList) {
            mActivityList.remove(activity);
        }
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    /**
     * Set when an activity comes to the front and cleared when it stops.
     */
    public void setCurrentActivity(@Nullable Activity currentActivity) {
        this.mCurrentActivity = currentActivity;
    }

    @Nullable
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * The activity created last of those still alive.
     */
    @Nullable
    public Activity getTopActivity() {
        synchronized (mActivityList) {
            return mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
        }
    }

    /**
     * Finishes every live activity of the app.
     */
    public void killAll() {
        List<Activity> activities;
        synchronized (mActivityList) {
            activities = new LinkedList<>(mActivityList);
            mActivityList.clear();
        }
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
