/*
 * Lets Dagger supply an AboutUsModel wherever AboutUsContract.Model is injected, with no
 * hand-written provider method.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.AboutUsContract;
import com.brinovik.prevention.mvp.model.AboutUsModel;

import dagger.Binds;

@dagger.Module
public abstract class AboutUsModule {
    @Binds
    abstract AboutUsContract.Model bindAboutUsModel(AboutUsModel model);
}
