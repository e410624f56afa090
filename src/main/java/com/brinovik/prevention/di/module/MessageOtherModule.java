/*
 * Binds MessageOtherContract.Model to MessageOtherModel; requests for the interface resolve to
 * whatever binding Dagger has for MessageOtherModel.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.MessageOtherContract;
import com.brinovik.prevention.mvp.model.MessageOtherModel;

import dagger.Binds;

@dagger.Module
public abstract class MessageOtherModule {
    @Binds
    abstract MessageOtherContract.Model bindMessageOtherModel(MessageOtherModel model);
}
