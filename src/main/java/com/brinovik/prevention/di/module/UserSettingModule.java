/*
 * Dagger module with one binding: UserSettingModel is injected wherever UserSettingContract.Model
 * is requested.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.UserSettingContract;
import com.brinovik.prevention.mvp.model.UserSettingModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class UserSettingModule {

    @Binds
    abstract UserSettingContract.Model bindUserSettingModel(UserSettingModel model);
}
