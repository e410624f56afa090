/*
 * Declares an empty View and Model relying only on IView and IModel.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

public interface PrivacyContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {

    }

    interface Model extends IModel {

    }
}
