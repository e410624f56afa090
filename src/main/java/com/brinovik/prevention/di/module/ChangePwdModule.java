/*
 * Binds ChangePwdContract.Model to ChangePwdModel, so Dagger constructs ChangePwdModel itself
 * whenever the contract's model is requested.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.ChangePwdContract;
import com.brinovik.prevention.mvp.model.ChangePwdModel;

import dagger.Binds;

@dagger.Module
public abstract class ChangePwdModule {
    @Binds
    abstract ChangePwdContract.Model bindChangePwdModel(ChangePwdModel model);
}
