/*
 * Bundles a MyInfoActivity.Listener and an Activity behind the InjectFactory interface. Both are
 * fixed at construction and exposed as public final fields.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.app.Activity;

import callback.InjectFactory;

public final class MyInfoPresenterFactory implements InjectFactory {

    public final MyInfoActivity.Listener module;
    public final Activity activity;

    public MyInfoPresenterFactory(MyInfoActivity.Listener module, Activity activity) {
        this.module = module;
        this.activity = activity;
    }

}
