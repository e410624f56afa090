/*
 * Binds MessageWorkContract.Model to MessageWorkModel, letting Dagger satisfy requests for the
 * contract with the concrete model.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.MessageWorkContract;
import com.brinovik.prevention.mvp.model.MessageWorkModel;

import dagger.Binds;

@dagger.Module
public abstract class MessageWorkModule {
    @Binds
    abstract MessageWorkContract.Model bindMessageWorkModel(MessageWorkModel model);
}
