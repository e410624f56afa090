/*
 * Model whose one data call, saveZjVisit, fetches the HomeService interface from the repository
 * manager and returns that service's Observable for the caller to subscribe to.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.api.service.HomeService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import app.mvp.view.ZjVisitModel;

import com.jess.arms.integration.IRepositoryManager;

public class SearchResultModel extends BaseModel implements ZjVisitModel {
  private Gson mGson;
  
  private Application mApplication;
  
  public SearchResultModel(IRepositoryManager repositoryManager, Gson gson, Application application) {
    super(repositoryManager);
    this.mGson = gson;
    this.mApplication = application;
  }
  
  /**
   * Nulls the injected Gson and Application after the base cleanup; saveZjVisit does not use
   * either of them.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.mGson = null;
    this.mApplication = null;
  }
  
  /**
   * Builds no request itself: the caller's RequestBody goes straight to HomeService.saveZjVisit.
   */
  @Override
  public Observable<BaseResponse> saveZjVisit(RequestBody params) {
    return ((HomeService)this.mRepositoryManager.obtainRetrofitService(HomeService.class)).saveZjVisit(params);
  }
}
