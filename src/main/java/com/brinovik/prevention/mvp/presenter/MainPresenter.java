/*
 * Binds this device for push notifications: bindPushCid reads a stored push client id and, if one
 * exists, registers it through PushHelper with the caller's observer. The remaining fields are
 * cleared in onDestroy.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;

import app.core.CustomObserver;
import app.core.PushHelper;
import app.base.SharedPrefs;
import app.mvp.view.MenuView;
import app.mvp.view.PermissionModel;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class MainPresenter extends BasePresenter<PermissionModel, MenuView> {
    RxErrorHandler errorHandler;
    Application application;
    AppManager dataManager;
    ImageLoader commonHelper;

    public MainPresenter(PermissionModel model, MenuView rootView) {
        super(model, rootView);
        ARouter.getInstance().inject(this);
    }

    /**
     * GeTui注册push
     *
     * @param callback 回调
     */
    public void bindPushCid(CustomObserver callback) {
        // With no stored client id, the method returns early and the callback is never invoked.
        String getTuiCid = SharedPrefs.getStringValue("getui_push_cid");
        if (TextUtils.isEmpty(getTuiCid)) return;
        PushHelper.registerPush(getTuiCid, callback);
    }
    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the collaborator references are cleared.
        super.onDestroy();
        this.errorHandler = null;
        this.commonHelper=null;
        this.dataManager=null;
        this.application=null;
    }
}
