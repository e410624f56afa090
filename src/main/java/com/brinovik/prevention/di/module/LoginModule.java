/*
 * Registers LoginModel as the implementation Dagger injects for LoginContract.Model.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.LoginContract;
import com.brinovik.prevention.mvp.model.LoginModel;

import dagger.Binds;

/**
 * 使用@Binds注解的抽象方法必须能够返回值类型给参数类型赋值
 * <p>
 * ================================================
 * 推荐使用@{@link Binds}省略实例化{@link com.brinovik.prevention.mvp.model.LoginModel}的步骤
 * ================================================
 * <p>
 * 通过Binds告诉dagger, 当有地方需要LoginContract.Model的时候就提供它的实现类
 */

@dagger.Module
public abstract class LoginModule {
    @Binds
    abstract LoginContract.Model bindLoginModel(LoginModel model);
}
