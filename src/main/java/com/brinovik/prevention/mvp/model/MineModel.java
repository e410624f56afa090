/*
 * Plain IModel implementation built on BaseModel's repository manager, with no data calls of its
 * own.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.jess.arms.mvp.IModel;

import com.jess.arms.integration.IRepositoryManager;

public class MineModel extends BaseModel implements IModel {
  Application mApplication;
  
  Gson mGson;
  
  public MineModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }
  
  /**
   * After the base teardown, sets both fields to null.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.mGson = null;
    this.mApplication = null;
  }
}
