/*
 * The Model has no method that returns menus, so the list passed to getFilterMenus comes from
 * outside this Model. saveZjVisit posts a RequestBody and reports back with no payload.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public interface SearchResultContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void getFilterMenus(List<HomeMenuBean> result);

        void saveZjVisitSuccess();
    }

    interface Model extends IModel {
        Observable<BaseResponse> saveZjVisit(RequestBody body);
    }
}
