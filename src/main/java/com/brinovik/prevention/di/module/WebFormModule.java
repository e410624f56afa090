/*
 * Dagger binding that supplies WebFormModel wherever WebFormContract.Model is injected.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.WebFormContract;
import com.brinovik.prevention.mvp.model.WebFormModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class WebFormModule {

    @Binds
    abstract WebFormContract.Model bindWebFormModel(WebFormModel model);
}
