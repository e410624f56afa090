package com.brinovik.prevention.di.module;

import com.jess.arms.di.scope.ActivityScope;
import com.brinovik.prevention.mvp.contract.SiginContract;
import com.brinovik.prevention.mvp.model.SiginModel;

import dagger.Provides;

@dagger.Module
public class SiginModule {
    /**
     * Kept exactly as given. A null view fails only when it is first provided.
     */
    private SiginContract.View view;

    /**
     * 构建SiginModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     *
     * @param view
     */
    public SiginModule(SiginContract.View view) {
        this.view = view;
    }

    /**
     * 初始化mvp结构模式, 包含view和model
     */
    @ActivityScope
    @Provides
    SiginContract.View provideSiginView() {
        return this.view;
    }


    /**
     * Activity-scoped, so one model instance is shared per scoped component.
     */
    @ActivityScope
    @Provides
    SiginContract.Model provideSiginModel(SiginModel model) {
        return model;
    }
}
