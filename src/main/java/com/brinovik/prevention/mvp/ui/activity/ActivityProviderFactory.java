/*
 * Holds one Activity, set once in the constructor, as a ProviderFactory for any code that takes
 * one.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.app.Activity;

import callback.ProviderFactory;

public final class ActivityProviderFactory implements ProviderFactory {

    public final Activity activity;

    public ActivityProviderFactory(Activity activity) {
        this.activity = activity;
    }

}
