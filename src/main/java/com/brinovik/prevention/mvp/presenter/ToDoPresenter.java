/*
 * Loads paged task lists and resolves the form URL for a task record. loadTasks builds a Query
 * with the page number, page size, empty sort arrays and an optional title filter, serialises it
 * to JSON and picks one of three model queries by type. It passes the load flag and type back to
 * showTaskStatus with the result. openForm asks the model for the URL of a record's form key and
 * hands it to showOpenUrl with the record. Both run on an io thread with retries and deliver on
 * the main thread, bound to the view lifecycle.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.Query;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.prevention.mvp.model.entity.OpenUrl;
import com.brinovik.prevention.mvp.model.entity.Task;

import com.jess.arms.utils.RxLifecycleUtils;
import app.mvp.view.TaskDetailView;
import app.mvp.view.TaskModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ToDoPresenter extends BasePresenter<TaskModel, TaskDetailView> {
    /**
     * Filled by field injection after construction and set to null in onDestroy.
     */
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    AppManager store;
    @Inject
    ImageLoader helper;

    public ToDoPresenter(TaskModel model, TaskDetailView rootView) {
        super(model, rootView);
    }

    /**
     * Releases the injected collaborators after the base class has cleaned up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.helper = null;
        this.store = null;
        this.application = null;
    }

    /**
     * Looks up the URL for the record's form key. The doOnSubscribe and doFinally steps are empty,
     * so no loading indicator is shown for this request. Errors reach errorHandler through
     * super.onError.
     */
    public void openForm(Task.Record record) {
        mModel.queryOpenUrl(record.getFormKey())
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()-> {
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    public void handleResponse(BaseResponse response) {

                        // On 200 the data is cast to OpenUrl and returned to the view together
                        // with the record that was asked for.
                        if (response.getCode() == 200) {
                            OpenUrl openUrl = (OpenUrl)response.getData();
                            if(mRootView != null)
                                mRootView.showOpenUrl(openUrl, record);
                        } else {
                            // A failure with a null or empty message shows nothing at all.
                            if(mRootView != null && StringUtils.isNotEmpty(response.getMsg())) {
                                mRootView.showMessage(response.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * type picks the list: 0 calls queryTask, 1 queryCompletedTask and 2 querySentTask. Any other
     * type leaves the observable null and sends no request. Only load 0 shows the loading
     * indicator.
     */
    public void loadTasks(int load, int type, int currentPage, int pageSize, String searchWord) {
        Query pageVO = new Query();
        // Sort fields are sent as empty arrays, so the JSON carries "ascs":[] and "descs":[]
        // rather than omitting them.
        pageVO.setAscs(new String[0]);
        pageVO.setCurrentPage(currentPage);
        pageVO.setDescs(new String[0]);
        pageVO.setPageSize(pageSize);
        Map<String, String> cnd = new HashMap<>();
        // The title condition is added only for a non-empty search word. For example, searchWord
        // "pump" gives {"title":"pump"}, while null or "" sends an empty condition map.
        if(!StringUtils.isNullOrEmpty(searchWord))  cnd.put("title", searchWord);
        pageVO.setCondition(cnd);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(pageVO));
        // Stays null unless the switch matches one of the three known types.
        Observable<BaseResponse<Task>> featuredObservable = null;
        switch (type) {
            case 0:
                featuredObservable = mModel.queryTask(body) ;
                break;
            case 1:
                featuredObservable = mModel.queryCompletedTask(body) ;
                break;
            case 2:
                featuredObservable = mModel.querySentTask(body) ;
                break;
        }
        if(featuredObservable != null) {
            featuredObservable.subscribeOn(Schedulers.io())
                    .retryWhen(new RetryWithDelay(2, 2))
                    .doOnSubscribe(disposable -> {
                        // Loading appears only when load is 0, so other load values fetch
                        // silently.
                        if(mRootView != null && load == 0)
                            mRootView.showLoading();
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(()-> {
                        // Hides loading on every ending, whatever load was, so hiding an indicator
                        // that was never shown must be harmless for the view.
                        if(mRootView != null)
                            mRootView.hideLoading();
                    })
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(new ErrorHandleSubscriber<BaseResponse<Task>>(errorHandler) {
                        @Override
                        public void onNext(BaseResponse response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }

                        public void handleResponse(BaseResponse response) {

                            // On 200 the data is cast to Task and passed on with the same load and
                            // type values, so the view can tell which list and mode the page
                            // belongs to.
                            if (response.getCode() == 200) {
                                Task task = (Task)response.getData();
                                if(mRootView != null)
                                    mRootView.showTaskStatus(load, type, task);
                            } else {
                                // A failure with a null or empty message shows nothing.
                                if(mRootView != null && StringUtils.isNotEmpty(response.getMsg())) {
                                    mRootView.showMessage(response.getMsg());
                                }
                            }
                        }
                    });
        }
    }
}
