/*
 * Only search is asynchronous, and it returns a raw, untyped Observable. The record methods add,
 * list, delete and clear search tags directly. The View has searchSuccess and refreshSearchTags
 * callbacks.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.SearchTag;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public interface SearchContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void searchSuccess();

        void refreshSearchTags();
    }

    interface Model extends IModel {
        Observable search(RequestBody body);

        /**
         * Returns void rather than an Observable, so it completes on the calling thread.
         */
        void addRecords(String s);

        List<SearchTag> getAllTags();

        void deleteRecord(String s);

        void deleteUsernameAllRecords();
    }
}
