/*
 * Model for a screen that gets its repository manager through BaseModel and defines no request
 * methods of its own.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;

import app.mvp.view.AppContract;

import com.jess.arms.integration.IRepositoryManager;

public class AboutUsModel extends BaseModel implements AppContract {
  Application mApplication;
  
  Gson mGson;
  
  public AboutUsModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }
  
  /**
   * Runs the base cleanup first, then drops both field references.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.mGson = null;
    this.mApplication = null;
  }
}
