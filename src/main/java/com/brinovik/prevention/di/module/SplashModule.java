/*
 * Dagger binding that injects SplashModel wherever SplashContract.Model is requested.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.SplashContract;
import com.brinovik.prevention.mvp.model.SplashModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class SplashModule {

    @Binds
    abstract SplashContract.Model bindLoginModel(SplashModel model);
}
