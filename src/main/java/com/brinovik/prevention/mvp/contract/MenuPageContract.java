/*
 * getMenuTrees fetches a HomeMenuBean list for a given upMenuId, and saveZjVisit posts a
 * RequestBody and returns an untyped response. The View receives unwrapped results.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public interface MenuPageContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void getMenuTreesSuccess(List<HomeMenuBean> list);

        /**
         * Takes two lists at once, while the Model returns a single list per call, so the caller
         * splits or combines results before calling.
         */
        void getHseMenusSuccess(List<HomeMenuBean> hseMenus, List<HomeMenuBean> levelMenus);

        void saveZjVisitSuccess();
    }

    interface Model extends IModel {
        Observable<BaseResponse<List<HomeMenuBean>>> getMenuTrees(String upMenuId);

        Observable<BaseResponse> saveZjVisit(RequestBody body);

    }
}
