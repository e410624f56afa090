/*
 * Model whose one data call, setPassword, obtains the HomeService interface from the repository
 * manager, passes the RequestBody through, and returns the service's Observable unchanged.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.api.service.HomeService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import app.mvp.view.PasswordSetModel;

import com.jess.arms.integration.IRepositoryManager;

public class SettingPwdModel extends BaseModel implements PasswordSetModel {
  private Gson mGson;
  
  private Application mApplication;
  
  public SettingPwdModel(IRepositoryManager repositoryManager, Gson gson, Application application) {
    super(repositoryManager);
    this.mGson = gson;
    this.mApplication = application;
  }
  
  /**
   * Clears the injected fields after the base cleanup; setPassword reaches the service through
   * mRepositoryManager instead, so it does not depend on them.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.mGson = null;
    this.mApplication = null;
  }
  
  @Override
  public Observable<BaseResponse> setPassword(RequestBody params) {
    return ((HomeService)this.mRepositoryManager.obtainRetrofitService(HomeService.class)).setPassword(params);
  }
}
