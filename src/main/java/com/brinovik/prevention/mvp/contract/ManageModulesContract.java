/*
 * There is one request: getManageData emits ManageData wrapped in BaseResponse, and getDataSuccess
 * receives the unwrapped ManageData.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.entity.ManageData;

import io.reactivex.Observable;

public interface ManageModulesContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void getDataSuccess(ManageData manageData);
    }

    interface Model extends IModel {
        Observable<BaseResponse<ManageData>> getManageData();
    }
}
