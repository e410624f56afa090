/*
 * Model backed by BaseModel's repository manager; it implements PlainModel but adds no request
 * methods here.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;

import app.mvp.view.PlainModel;

import com.jess.arms.integration.IRepositoryManager;

public class ChangeServerModel extends BaseModel implements PlainModel {
  Application mApplication;
  
  Gson mGson;
  
  public ChangeServerModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }
  
  /**
   * Calls the base onDestroy before nulling both fields, so the base class finishes its own
   * teardown first.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.mGson = null;
    this.mApplication = null;
  }
}
