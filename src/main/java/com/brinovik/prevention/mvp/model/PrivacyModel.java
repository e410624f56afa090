/*
 * Has no network calls of its own. It registers with the shared EventBusManager when built, and in
 * onDestroy it unregisters and then clears its injected Gson and Application.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import app.mvp.view.AboutModel;

import com.jess.arms.integration.EventBusManager;

public class PrivacyModel extends BaseModel implements AboutModel {
    @Inject
    Gson mGson;
    @Inject
    Application mApplication;

    public PrivacyModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
        // Registration runs inside the constructor, before mGson and mApplication have been
        // injected.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        this.mGson = null;
        this.mApplication = null;
    }


}
