/*
 * Registered for application-wide activity callbacks, it keeps a running count of live activities
 * and wires a shared toolbar layout. The count goes up on create and down on destroy. On the first
 * start of each activity, it looks up views by resource name: "toolbar" becomes the action bar
 * with its title hidden, "toolbar_title" shows the activity title, and "toolbar_left" triggers
 * back navigation. An intent extra marks the setup as done until the activity is destroyed.
 */
package com.brinovik.commonsdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.base.LogHelper;
import app.base.UrlUtils;

public class ActivityLifecycleCallbacksImpl  implements Application.ActivityLifecycleCallbacks {
    /**
     * A static public counter that is updated only through create and destroy callbacks. It equals
     * the number of activities created minus those destroyed.
     */
    public static int countActivity = 0; // activity个数
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createPage(activity);
    }

    //页面创建
    private void createPage(Activity activity){
        countActivity++;
        LogHelper.info(ActivityLifecycleCallbacksImpl.class.getSimpleName(), "createPage countActivity="+countActivity+" activity="+activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // onActivityStarted runs on every return to the foreground. The flag stored in the
        // activity's own intent limits the toolbar setup to the first start.
        if (!activity.getIntent().getBooleanExtra("isInitToolbar", false)) {
            activity.getIntent().putExtra("isInitToolbar", true);

            // 设置Toolbar为ActionBar并隐藏其标题
            if(UrlUtils.findView(activity.getApplicationContext(), activity, "toolbar")!=null) {
                // AppCompat activities need the AndroidX Toolbar and support action bar. Others
                // use the framework Toolbar and action bar, so the view's class must match the
                // activity's type or the cast fails.
                if (activity instanceof AppCompatActivity) {
                    ((AppCompatActivity) activity).setSupportActionBar((Toolbar) UrlUtils.findView(activity.getApplicationContext(), activity, "toolbar"));
                    ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
                } else {
                    activity.setActionBar((android.widget.Toolbar) UrlUtils.findView(activity.getApplicationContext(), activity, "toolbar"));
                    activity.getActionBar().setDisplayShowTitleEnabled(false);
                }
            }

            // 设置标题
            if(UrlUtils.findView(activity.getApplicationContext(), activity, "toolbar_title")!=null) {
                ((TextView)UrlUtils.findView(activity.getApplicationContext(), activity, "toolbar_title")).setText(activity.getTitle());
            }

            // 设置返回事件
            if(UrlUtils.findView(activity.getApplicationContext(), activity, "toolbar_left")!=null) {
                // Routes the left toolbar button through onBackPressed, so any activity override
                // such as double-press-to-exit also applies to it.
                UrlUtils.findView(activity.getApplicationContext(), activity, "toolbar_left").setOnClickListener(v -> activity.onBackPressed());
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //  移除标识
        activity.getIntent().removeExtra("isInitToolbar");
        // Decrements after the marker is removed. The pair with createPage keeps the count
        // balanced for every activity that reaches both callbacks.
        destroyPage(activity);
    }

    //页面销毁
    private void destroyPage(Activity activity){
        countActivity--;
        LogHelper.info(ActivityLifecycleCallbacksImpl.class.getSimpleName(), "destroyPage countActivity="+countActivity+" activity="+activity.getClass().getSimpleName());
    }
}
