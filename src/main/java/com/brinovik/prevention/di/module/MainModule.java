/*
 * Binds MainContract.Model to MainModel, so Dagger creates MainModel wherever that interface is
 * injected.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.MainContract;
import com.brinovik.prevention.mvp.model.MainModel;

import dagger.Binds;

@dagger.Module
public abstract class MainModule {
    @Binds
    abstract MainContract.Model bindMainModel(MainModel model);
}
