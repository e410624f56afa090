/*
 * Binds ManageModulesContract.Model to ManageModulesModel; Dagger instantiates ManageModulesModel
 * itself whenever the contract's model is requested.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.ManageModulesContract;
import com.brinovik.prevention.mvp.model.ManageModulesModel;

import dagger.Binds;

@dagger.Module
public abstract class ManageModulesModule {
    @Binds
    abstract ManageModulesContract.Model bindManageModulesModel(ManageModulesModel model);
}
