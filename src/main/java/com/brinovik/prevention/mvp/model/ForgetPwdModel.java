/*
 * Model that inherits a repository manager from BaseModel and declares no request methods of its
 * own.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;

import app.mvp.view.HelpModel;

import com.jess.arms.integration.IRepositoryManager;

public class ForgetPwdModel extends BaseModel implements HelpModel {
  Application mApplication;
  
  Gson mGson;
  
  public ForgetPwdModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }
  
  /**
   * Clears both fields only after super.onDestroy has run.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.mGson = null;
    this.mApplication = null;
  }
}
