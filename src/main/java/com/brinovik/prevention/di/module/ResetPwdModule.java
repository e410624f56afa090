/*
 * Maps ResetPwdContract.Model onto ResetPwdModel; Dagger constructs the concrete model whenever
 * that interface is a dependency.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.ResetPwdContract;
import com.brinovik.prevention.mvp.model.ResetPwdModel;

import dagger.Binds;

@dagger.Module
public abstract class ResetPwdModule {
    @Binds
    abstract ResetPwdContract.Model bindResetPwdModel(ResetPwdModel model);
}
