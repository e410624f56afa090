/*
 * Binds HomeContract.Model to mvp.model.HomeModel, not the app.mvp.view.HomeModel that
 * CustomizeHomeModule provides.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.HomeContract;
import com.brinovik.prevention.mvp.model.HomeModel;

import dagger.Binds;

@dagger.Module
public abstract class HomeModule {
    @Binds
    abstract HomeContract.Model bindHomeModel(HomeModel model);
}
