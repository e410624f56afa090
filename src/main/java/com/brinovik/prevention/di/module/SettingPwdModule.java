/*
 * Supplies an activity-scoped AgreementView from the constructor argument and an activity-scoped
 * SettingPwdModel widened to PasswordSetModel.
 */
package com.brinovik.prevention.di.module;

import com.jess.arms.di.scope.ActivityScope;
import app.mvp.view.AgreementView;
import app.mvp.view.PasswordSetModel;
import com.brinovik.prevention.mvp.model.SettingPwdModel;

import dagger.Provides;

/**
 * Contract and module manager of SettingPwd
 */
@dagger.Module
public class SettingPwdModule {
    /**
     * Because the constructor takes this view, Dagger cannot create the module itself; callers
     * must pass a constructed instance to the component.
     */
    private AgreementView view;

    /**
     * 构建SettingPwdModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     *
     * @param view
     */
    public SettingPwdModule(AgreementView view) {
        this.view = view;
    }

    /**
     * 初始化mvp结构模式, 包含view和model
     */
    @ActivityScope
    @Provides
    AgreementView provideSettingPwdView() {
        return this.view;
    }


    @ActivityScope
    @Provides
    PasswordSetModel provideSettingPwdModel(SettingPwdModel model) {
        return model;
    }
}
