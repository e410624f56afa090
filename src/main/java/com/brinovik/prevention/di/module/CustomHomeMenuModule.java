package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.CustomHomeMenuContract;
import com.brinovik.prevention.mvp.model.CustomHomeMenuModel;

import dagger.Binds;

/**
 * Contract and module manager of CustomHomeMenu
 */
@dagger.Module
public abstract class CustomHomeMenuModule {

    //构建CustomHomeMenuModel的方法, 将其提供给dagger
      @Binds
      abstract CustomHomeMenuContract.Model bindCustomHomeMenuModel(CustomHomeMenuModel model);

}
