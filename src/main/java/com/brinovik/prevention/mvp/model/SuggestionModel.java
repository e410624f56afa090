/*
 * Holds only the repository manager, Gson and Application for a screen model with no requests of
 * its own; Gson and Application are set after construction by SuggestionModel_Factory and cleared
 * by onDestroy.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.jess.arms.mvp.IModel;

public class SuggestionModel extends BaseModel implements IModel {

    Gson mGson;
    Application mApplication;

    public SuggestionModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
