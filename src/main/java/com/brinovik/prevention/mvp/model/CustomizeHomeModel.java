/*
 * Model that keeps the Gson and Application it receives at construction alongside BaseModel's
 * repository manager, and releases them on destroy.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;

import app.mvp.view.HomeModel;

import com.jess.arms.integration.IRepositoryManager;

public class CustomizeHomeModel extends BaseModel implements HomeModel {
  private Gson mGson;
  
  private Application mApplication;
  
  public CustomizeHomeModel(IRepositoryManager repositoryManager, Gson gson, Application application) {
    super(repositoryManager);
    this.mGson = gson;
    this.mApplication = application;
  }
  
  /**
   * Base cleanup runs first; afterwards both injected references are null, so reading them after
   * destruction yields null.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.mGson = null;
    this.mApplication = null;
  }
}
