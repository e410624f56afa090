package com.brinovik.prevention.di.module;

import com.jess.arms.di.scope.ActivityScope;
import com.brinovik.prevention.mvp.contract.LoginFaceContract;
import com.brinovik.prevention.mvp.model.LoginFaceModel;

import dagger.Provides;

/**
 * Contract and module manager of LoginFace
 */
@dagger.Module
public class LoginFaceModule {
    /**
     * Kept exactly as given. A null view is only rejected when it is first provided.
     */
    private LoginFaceContract.View view;

    /**
     * 构建LoginFaceModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     *
     * @param view
     */
    public LoginFaceModule(LoginFaceContract.View view) {
        this.view = view;
    }

    /**
     * 初始化mvp结构模式, 包含view和model
     */
    @ActivityScope
    @Provides
    LoginFaceContract.View provideLoginFaceView() {
        return this.view;
    }


    /**
     * Activity-scoped, so one model instance is shared within each scoped component.
     */
    @ActivityScope
    @Provides
    LoginFaceContract.Model provideLoginFaceModel(LoginFaceModel model) {
        return model;
    }
}
