/*
 * Holds the repository manager plus Gson and Application for a settings screen and declares no
 * requests; the two fields are filled by UserSettingModel_Factory after construction and set to
 * null in onDestroy.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import app.mvp.view.ModelPlaceholder;

public class UserSettingModel extends BaseModel implements ModelPlaceholder {

    Gson mGson;
    Application mApplication;

    public UserSettingModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
