/*
 * Provides, under activity scope, the ErrorView supplied at construction and a SiginUpdateModel
 * exposed through the SignUploadModel type.
 */
package com.brinovik.prevention.di.module;

import com.jess.arms.di.scope.ActivityScope;
import app.mvp.view.ErrorView;
import app.mvp.view.SignUploadModel;
import com.brinovik.prevention.mvp.model.SiginUpdateModel;

import dagger.Provides;

@dagger.Module
public class SiginUpdateModule {
    private ErrorView view;

    /**
     * 构建SiginUpdateModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     *
     * @param view
     */
    public SiginUpdateModule(ErrorView view) {
        this.view = view;
    }

    /**
     * 初始化mvp结构模式, 包含view和model
     */
    @ActivityScope
    @Provides
    ErrorView provideSiginUpdateView() {
        return this.view;
    }


    /**
     * Dagger must be able to construct SiginUpdateModel itself; with ActivityScope, a component of
     * that scope reuses one instance for its lifetime.
     */
    @ActivityScope
    @Provides
    SignUploadModel provideSiginUpdateModel(SiginUpdateModel model) {
        return model;
    }
}
