/*
 * Router service interface obtained through ARouter for opening main and login screens;
 * ResponseErrorListenerImpl calls startLoginForced from its session dialog and startLogin when no
 * Activity is usable.
 */
package com.brinovik.commonsdk.core;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPageRouterService extends IProvider {

    void startMain(Context context);

    void startMain(Context context, Bundle data);

    void startLogin(Context context);

    /**
     * 启动登录页，并传递 Bundle 参数
     *
     * @param context Context
     * @param data    传递给登录页的参数
     */
    void startLogin(Context context, Bundle data);

    /**
     * 强制跳转登录页（如会话过期时）。
     */
    void startLoginForced(Context context);

}
