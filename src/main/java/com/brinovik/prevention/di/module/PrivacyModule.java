/*
 * Binds PrivacyContract.Model to PrivacyModel so Dagger injects a PrivacyModel wherever that
 * interface is requested.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.PrivacyContract;
import com.brinovik.prevention.mvp.model.PrivacyModel;

import dagger.Binds;

@dagger.Module
public abstract class PrivacyModule {
    @Binds
    abstract PrivacyContract.Model bindPrivacyModel(PrivacyModel model);
}
