/*
 * Binds MessageDocumentContract.Model to MessageDocumentModel; the abstract method has no body, so
 * Dagger must construct MessageDocumentModel on its own.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.MessageDocumentContract;
import com.brinovik.prevention.mvp.model.MessageDocumentModel;

import dagger.Binds;

@dagger.Module
public abstract class MessageDocumentModule {
    @Binds
    abstract MessageDocumentContract.Model bindMessageDocumentModel(MessageDocumentModel model);
}
