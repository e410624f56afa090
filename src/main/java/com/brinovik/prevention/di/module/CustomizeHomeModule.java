/*
 * Gives an activity-scoped component two bindings: the ReportView passed to the constructor, and a
 * CustomizeHomeModel exposed under the app.mvp.view.HomeModel type.
 */
package com.brinovik.prevention.di.module;

import com.jess.arms.di.scope.ActivityScope;
import app.mvp.view.ReportView;
import app.mvp.view.HomeModel;
import com.brinovik.prevention.mvp.model.CustomizeHomeModel;

import dagger.Provides;

/**
 * Contract and module manager of CustomizeHome
 */
@dagger.Module
public class CustomizeHomeModule {
    /**
     * Stored once and returned unchanged; because the constructor needs it, Dagger cannot create
     * this module and must be given an instance.
     */
    private ReportView view;

    /**
     * 构建CustomizeHomeModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     *
     * @param view
     */
    public CustomizeHomeModule(ReportView view) {
        this.view = view;
    }

    /**
     * 初始化mvp结构模式, 包含view和model
     */
    @ActivityScope
    @Provides
    ReportView provideCustomizeHomeView() {
        return this.view;
    }


    @ActivityScope
    @Provides
    HomeModel provideCustomizeHomeModel(CustomizeHomeModel model) {
        return model;
    }
}
