/*
 * The Model submits a ready RequestBody and returns an Observable of an untyped BaseResponse. The
 * View's changePwdSuccess takes no arguments, so only the fact of success reaches it.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface ChangePwdContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void changePwdSuccess();
    }

    interface Model extends IModel {
        Observable<BaseResponse> changePassword(RequestBody body);
    }
}
