/*
 * Makes Dagger resolve SelectOrgContract.Model to SelectOrgModel.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.SelectOrgContract;
import com.brinovik.prevention.mvp.model.SelectOrgModel;

import dagger.Binds;

/**
 * 使用@Binds注解的抽象方法必须能够返回值类型给参数类型赋值
 * <p>
 * ================================================
 * 推荐使用@{@link Binds}省略实例化{@link SelectOrgModel}的步骤
 * ================================================
 * <p>
 * 通过Binds告诉dagger, 当有地方需要SelectOrgContract.Model的时候就提供它的实现类
 */

@dagger.Module
public abstract class SelectOrgModule {
    /**
     * The binding is unscoped, and SelectOrgModel must be constructible by Dagger on its own since
     * this method has no body.
     */
    @Binds
    abstract SelectOrgContract.Model bindLoginModel(SelectOrgModel model);
}
