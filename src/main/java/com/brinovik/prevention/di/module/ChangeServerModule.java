/*
 * Binds ChangeServerContract.Model to ChangeServerModel; ChangeServerModel must be constructible
 * by Dagger, since the abstract method supplies no body.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.ChangeServerContract;
import com.brinovik.prevention.mvp.model.ChangeServerModel;

import dagger.Binds;

@dagger.Module
public abstract class ChangeServerModule {
    @Binds
    abstract ChangeServerContract.Model bindChangeServerModel(ChangeServerModel model);
}
