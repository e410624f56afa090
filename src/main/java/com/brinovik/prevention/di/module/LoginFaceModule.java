/*
 * Supplies an activity-scoped ContactView from the constructor argument and an activity-scoped
 * LoginFaceModel exposed under the CredentialModel type.
 */
package com.brinovik.prevention.di.module;

import com.jess.arms.di.scope.ActivityScope;
import app.mvp.view.ContactView;
import app.mvp.view.CredentialModel;
import com.brinovik.prevention.mvp.model.LoginFaceModel;

import dagger.Provides;

/**
 * Contract and module manager of LoginFace
 */
@dagger.Module
public class LoginFaceModule {
    private ContactView view;

    /**
     * 构建LoginFaceModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     *
     * @param view
     */
    public LoginFaceModule(ContactView view) {
        this.view = view;
    }

    /**
     * 初始化mvp结构模式, 包含view和model
     */
    @ActivityScope
    @Provides
    ContactView provideLoginFaceView() {
        return this.view;
    }


    /**
     * Dagger must build LoginFaceModel itself; this method only widens it to CredentialModel, and
     * a matching scoped component keeps one.
     */
    @ActivityScope
    @Provides
    CredentialModel provideLoginFaceModel(LoginFaceModel model) {
        return model;
    }
}
