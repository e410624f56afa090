/*
 * Binds MessageCenterContract.Model to MessageCenterModel so injection sites depend only on the
 * contract interface, not the concrete model.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.MessageCenterContract;
import com.brinovik.prevention.mvp.model.MessageCenterModel;

import dagger.Binds;

@dagger.Module
public abstract class MessageCenterModule {
    @Binds
    abstract MessageCenterContract.Model bindMessageCenterModel(MessageCenterModel model);
}
