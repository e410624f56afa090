/*
 * Provides, under activity scope, the WelcomeView passed in at construction and a SiginModel
 * exposed through the StatisticsModel type.
 */
package com.brinovik.prevention.di.module;

import com.jess.arms.di.scope.ActivityScope;
import app.mvp.view.WelcomeView;
import app.mvp.view.StatisticsModel;
import com.brinovik.prevention.mvp.model.SiginModel;

import dagger.Provides;

@dagger.Module
public class SiginModule {
    /**
     * Returned as-is by provideSiginView; as the constructor needs it, Dagger cannot instantiate
     * SiginModule and must be handed one.
     */
    private WelcomeView view;

    /**
     * 构建SiginModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     *
     * @param view
     */
    public SiginModule(WelcomeView view) {
        this.view = view;
    }

    /**
     * 初始化mvp结构模式, 包含view和model
     */
    @ActivityScope
    @Provides
    WelcomeView provideSiginView() {
        return this.view;
    }


    @ActivityScope
    @Provides
    StatisticsModel provideSiginModel(SiginModel model) {
        return model;
    }
}
