/*
 * Binds ForgetPwdContract.Model to ForgetPwdModel, so Dagger builds ForgetPwdModel wherever that
 * contract's model is injected.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.ForgetPwdContract;
import com.brinovik.prevention.mvp.model.ForgetPwdModel;

import dagger.Binds;

@dagger.Module
public abstract class ForgetPwdModule {
    @Binds
    abstract ForgetPwdContract.Model bindForgetPwdModel(ForgetPwdModel loginModel);
}
