package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;

import app.mvp.view.SettingsModel;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Model with no requests of its own. It only holds the Gson and Application injected after
 * construction and releases both in onDestroy once the base class cleanup has run.
 */
public class CustomHomeMenuModel extends BaseModel implements SettingsModel {
    Gson mGson;
    Application mApplication;

    public CustomHomeMenuModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }


}
