/*
 * Model that stores the injected Gson and Application next to BaseModel's repository manager; it
 * adds no request methods.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;

import app.mvp.view.StatisticsModel;

import com.jess.arms.integration.IRepositoryManager;

public class SiginModel extends BaseModel implements StatisticsModel {
  private Gson mGson;
  
  private Application mApplication;
  
  public SiginModel(IRepositoryManager repositoryManager, Gson gson, Application application) {
    super(repositoryManager);
    this.mGson = gson;
    this.mApplication = application;
  }
  
  /**
   * Nulls both stored references once the base onDestroy has returned.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.mGson = null;
    this.mApplication = null;
  }
}
