/*
 * Static helpers that fetch the page router service through ARouter and ask it to start the login
 * screen; navigateToLogin does the same with no extra data.
 */
package app.auth;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovik.commonsdk.core.IPageRouterService;

/**
 * Opens the login page through the router's page service.
 */
public final class AuthNavigator {

    private AuthNavigator() {
    }

    public static void openLogin(Context context, Bundle data) {
        ARouter.getInstance().navigation(IPageRouterService.class).startLogin(context, data);
    }

    public static void navigateToLogin(Context context) {
        openLogin(context, null);
    }
}
