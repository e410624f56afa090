/*
 * Binds MessageNewsContract.Model to MessageNewsModel, so Dagger supplies a MessageNewsModel
 * wherever that contract's model is injected.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.MessageNewsContract;
import com.brinovik.prevention.mvp.model.MessageNewsModel;

import dagger.Binds;

@dagger.Module
public abstract class MessageNewsModule {
    @Binds
    abstract MessageNewsContract.Model bindMessageNewsModel(MessageNewsModel model);
}
