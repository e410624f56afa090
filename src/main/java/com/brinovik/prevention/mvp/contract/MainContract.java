/*
 * The Model registers a push id together with a RequestBody, fetches UserInfoDetails with no
 * arguments, and fetches a token map for a user name. The View receives those details through
 * loadUserInfo.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.UserInfoDetails;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public interface MainContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void loadUserInfo(UserInfoDetails userInfoDetails);

        /**
         * setPushId returns an untyped BaseResponse, so this int state is chosen by the caller
         * rather than read from a typed payload.
         */
        void registJPushState(int state);
    }

    interface Model extends IModel {
        Observable<BaseResponse> setPushId(String id, RequestBody body);

        Observable<BaseResponse<UserInfoDetails>> getUserInfo();

        Observable<BaseResponse<Map<String, Object>>> getMessageToken(String userName);
    }
}
