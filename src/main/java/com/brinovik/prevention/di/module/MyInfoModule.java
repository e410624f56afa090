/*
 * Binds MyInfoContract.Model to MyInfoModel; Dagger supplies MyInfoModel wherever the contract's
 * model is injected.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.MyInfoContract;
import com.brinovik.prevention.mvp.model.MyInfoModel;

import dagger.Binds;

@dagger.Module
public abstract class MyInfoModule {
    @Binds
    abstract MyInfoContract.Model bindMyInfoModel(MyInfoModel loginModel);
}
