/*
 * Static setters that store each dependency straight into a field of MessageDocumentActivity, one
 * field per method, so those fields must be reachable from this package. Each call simply
 * overwrites its field, and the methods share no state and need no particular order.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.app.Application;

import dagger.MembersInjector;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

public abstract class MessageDocumentActivityInjector implements MembersInjector<MessageDocumentActivity> {

    public static void injectSettings(MessageDocumentActivity instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectApplication(MessageDocumentActivity instance, Application application) {
        instance.application = application;
    }

    public static void injectErrorHandler(MessageDocumentActivity instance, RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }

    /**
     * Stores the AppManager in the field named appComponent.
     */
    public static void injectRepository(MessageDocumentActivity instance, AppManager appComponent) {
        instance.appComponent = appComponent;
    }
}
