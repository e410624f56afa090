/*
 * Presenter for the privacy screen, joining an AboutModel to a NoticeView. Its constructor runs
 * ARouter injection on the new presenter, and onDestroy clears four framework references after the
 * base teardown.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import app.mvp.view.AboutModel;
import app.mvp.view.NoticeView;
import com.alibaba.android.arouter.launcher.ARouter;

import com.jess.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class PrivacyPresenter extends BasePresenter<AboutModel, NoticeView> {
    RxErrorHandler errorHandler;
    ImageLoader appManager;
    AppManager imageLoader;
    Application application;


    /**
     * The presenter is handed to ARouter only after super(...) has stored the model and
     * view.
     */
    public PrivacyPresenter(AboutModel model, NoticeView rootView) {
        super(model, rootView);
        // ARouter looks up the generated injector for this object's class, the same kind of
        // ISyringe class shown for ChangePwdActivity, and calls its inject on this presenter.
        ARouter.getInstance().inject(this);
    }


    @Override
    public void onDestroy() {
        // The base teardown runs before the four references are nulled.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
