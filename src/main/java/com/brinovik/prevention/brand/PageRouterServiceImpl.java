/*
 * Router service that opens the main and login screens through ARouter paths from RouterHub,
 * optionally passing a Bundle of extras to the started screen.
 */
package com.brinovik.prevention.brand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovik.commonsdk.core.IPageRouterService;
import com.brinovik.commonsdk.core.RouterHub;

/**
 * Opens the main and login pages by their routes.
 */
@Route(path = "/service/page_router")
public class PageRouterServiceImpl implements IPageRouterService {

    /**
     * Nothing to prepare when the router creates this service.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startMain(Context context) {
        // Same navigation as the two-argument form, with no extras.
        startMain(context, null);
    }

    @Override
    public void startMain(Context context, Bundle data) {
        ARouter.getInstance().build(RouterHub.APP_MAIN_DEFAULT).with(data).navigation(context);
    }

    @Override
    public void startLogin(Context context) {
        startLogin(context, null);
    }

    @Override
    public void startLogin(Context context, Bundle data) {
        ARouter.getInstance().build(RouterHub.APP_LOGIN).with(data).navigation(context);
    }

    @Override
    public void startLoginForced(Context context) {
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, so login
        // becomes the only screen left and Back cannot return to the earlier pages; no extras are
        // passed.
        ARouter.getInstance().build(RouterHub.APP_LOGIN)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context);
    }
}
