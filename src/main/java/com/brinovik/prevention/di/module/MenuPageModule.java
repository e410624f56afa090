/*
 * Binds MenuPageContract.Model to MenuPageModel, letting Dagger inject MenuPageModel wherever the
 * contract interface is requested.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.MenuPageContract;
import com.brinovik.prevention.mvp.model.MenuPageModel;

import dagger.Binds;

@dagger.Module
public abstract class MenuPageModule {
    @Binds
    abstract MenuPageContract.Model bindMenuPageModel(MenuPageModel model);
}
