/*
 * The Model declares nothing. The View must expose its Activity through getActivity for code that
 * needs an Android context from it.
 */
package com.brinovik.prevention.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

public interface MineContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        Activity getActivity();
    }

    interface Model extends IModel {

    }

}
