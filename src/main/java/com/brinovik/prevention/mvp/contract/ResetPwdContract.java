/*
 * sendVerifyCode takes a phone string and retrievePassword takes a RequestBody, and both return an
 * untyped BaseResponse. The View has sendSuccess, which carries a message string, and
 * changePwdSuccess, which carries nothing.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface ResetPwdContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void sendSuccess(String msg);

        void changePwdSuccess();
    }

    interface Model extends IModel {
        Observable<BaseResponse> sendVerifyCode(String phone);

        Observable<BaseResponse> retrievePassword(RequestBody body);
    }
}
