/*
 * setPassword posts a prepared RequestBody and returns an untyped BaseResponse. setPwdSuccess
 * takes no data, so only success is reported.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface SettingPwdContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void setPwdSuccess();
    }

    interface Model extends IModel {
        Observable<BaseResponse> setPassword(RequestBody body);
    }
}
