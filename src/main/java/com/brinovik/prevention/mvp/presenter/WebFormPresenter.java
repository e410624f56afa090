/*
 * Requests a task count, user extension data, logout and file uploads through its UserTaskModel,
 * and reports the results to a UserInfoView; it also forwards push registration to PushHelper.
 * Each request made through the model runs on the io scheduler, delivers on the main thread and is
 * bound to the view's lifecycle. It is then consumed by an ErrorHandleSubscriber built from the
 * injected errorHandler. The count query falls back to loadTask when the count call fails or
 * answers 429. The injected fields must be set before any request starts, and onDestroy clears
 * them.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.Query;
import com.brinovik.commonsdk.bean.UserExt;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.module_hybird.bean.FileUploadResponse;
import com.brinovik.prevention.mvp.model.entity.Task;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.common.ToastUtils;
import com.jess.arms.integration.AppManager;
import app.mvp.view.UserInfoView;
import app.mvp.view.UserTaskModel;
import com.jess.arms.http.imageloader.ImageLoader;
import app.core.CustomObserver;
import app.core.PushHelper;
import app.base.LogHelper;
import com.jess.arms.utils.RxLifecycleUtils;
import app.base.SharedPrefs;

/**
 * Presenter behind UserInfoView. Every request runs on the io scheduler, delivers on the main
 * thread and is composed with RxLifecycleUtils.bindToLifecycle(mRootView).
 */
public class WebFormPresenter extends BasePresenter<UserTaskModel, UserInfoView> {
    /**
     * Every one of the five request methods passes this to its ErrorHandleSubscriber, so it must
     * be injected before any of them is called.
     */
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;


    /**
     * BasePresenter keeps the model and view, exposed here as mModel and mRootView. The four
     * collaborator fields stay null until the members injector sets them.
     */
    public WebFormPresenter(UserTaskModel model, UserInfoView rootView) {
        super(model, rootView);
    }

    /**
     * Shows the task count in the view. For example, code 200 with data 7.0 shows 7, code 429
     * switches to loadTask, and any other code shows 0.
     */
    public void loadTaskCount() {
        // Asks for page 0 with page size 1, no sort keys and an empty condition map. This is the
        // smallest page, since only the count in the reply is read.
        Query query = new Query();
        query.setAscs(new String[]{});
        query.setCurrentPage(0);
        query.setDescs(new String[]{});
        query.setPageSize(1);
        query.setCondition(new HashMap());
        // The query is serialized with Gson into a JSON body; loadTask rebuilds the same body for
        // its own call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(query));
        mModel.queryTaskCount(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleResponse(baseResponse);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // This override does not call super, so the base class's error handling
                        // does not run. The failure is printed and loadTask takes over.
                        t.printStackTrace();
                        loadTask();
                    }

                    void handleResponse(BaseResponse baseResponse) {
                        if (baseResponse.getCode() == 200) {
                            try {
                                // The data arrives as an Object and is cast to Double. A wrong
                                // type or null data throws inside the try and is only printed,
                                // leaving the view unchanged. intValue truncates, so 7.9 would
                                // show 7.
                                Double total = (Double) baseResponse.getData();
                                mRootView.showStatus(total.intValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (baseResponse.getCode() == 429) {
                            // A 429 reply does not show 0. It hands over to the task query, whose
                            // total is shown instead.
                            loadTask();
                        } else {
                            mRootView.showStatus(0);
                        }
                    }
                });
    }

    /**
     * Fallback for loadTaskCount, also callable directly. It sends the same one-item query to
     * queryTask and shows the Task total from a 200 reply, or 0 for any other code. Failures are
     * only printed, so the view keeps its previous status.
     */
    public void loadTask() {
        Query query = new Query();
        query.setAscs(new String[]{});
        query.setCurrentPage(0);
        query.setDescs(new String[]{});
        query.setPageSize(1);
        query.setCondition(new HashMap());
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(query));
        mModel.queryTask(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleResponse(baseResponse);

                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }


                    void handleResponse(BaseResponse baseResponse) {
                        if (baseResponse.getCode() == 200) {
                            // The data is cast to Task with no guard, so a 200 reply must carry a
                            // Task here.
                            final Task task = (Task) baseResponse.getData();
                            mRootView.showStatus(task.getTotal());
                        } else {
                            mRootView.showStatus(0);
                        }
                    }
                });
    }

    /**
     * Fetches the user extension record. A 200 reply updates the UserInfoStore singleton and then
     * the view; any other code shows the server message.
     */
    public void loadUserExt() {
        // RetryWithDelay(2, 2) resubscribes up to two more times, two seconds apart, so the call
        // may be tried three times before onError. The last observeOn brings delivery back to the
        // main thread.
        mModel.getUserExt().subscribeOn(Schedulers.io()).
                observeOn(Schedulers.io()).retryWhen(new RetryWithDelay(2, 2)).
                observeOn(AndroidSchedulers.mainThread()).
                compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleResponse(baseResponse);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        // Of all the methods here, this is the only one that shows a final failure
                        // to the user, as a toast with the exception message.
                        ToastUtils.showContentToast(t.getMessage());
                    }

                    void handleResponse(BaseResponse baseResponse) {
                        if (baseResponse.getCode() == 200) {
                            // The same data object is stored first and then shown, so the
                            // singleton already holds it when the view is updated.
                            UserInfoStore.getInstance().setUserExt((UserExt) baseResponse.getData());
                            mRootView.showUserExt((UserExt) baseResponse.getData());
                        } else {
                            mRootView.showMessage(baseResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends a logout request when the model supplies one. A null Observable is logged and nothing
     * else happens.
     */
    public void logout() {
        Observable<BaseResponse> observable = mModel.loginOut();
        if (observable == null) {
            LogHelper.verbose("WebFormPresenter", "loginOut -> mModel.loginOut() returned null, skip API call");
            return;
        }
        // Only the subscribeOn nearest the source decides the subscribe thread, so the request is
        // made on io. RetryWithDelay(2, 5) allows two more attempts, five seconds apart.
        observable.subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 5))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                handleResponse(baseResponse);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Failures are printed only; the view is not told.
                                t.printStackTrace();
                            }

                            void handleResponse(BaseResponse baseResponse) {
                                switch (baseResponse.getCode()) {
                                    case 200:
                                        break;
                                }
                            }
                        });
    }

    /**
     * Calls super first, then drops the four injected references. After this, errorHandler is
     * null, so no request method should be started once the presenter is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.imageLoader = null;
        this.appManager = null;
        this.application = null;
    }

    /**
     * Reads the stored push client id from SharedPrefs. A null or empty id returns at once, and
     * the observer is never handed on. Otherwise the id and the observer go to
     * PushHelper.registerPush.
     */
    public void bindPushCid(CustomObserver observer) {
        String cid = SharedPrefs.getStringValue("getui_push_cid");
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        PushHelper.registerPush(cid, observer);
    }


    /**
     * Uploads one request body under the given file name. A 200 reply is converted whole to a JSON
     * string with fastjson and passed to showName; other codes show the server message. onError is
     * not overridden, so failures follow the ErrorHandleSubscriber default path.
     */
    public void uploadFile(String fileName, RequestBody requestBody) {
        mModel.uploadFile(fileName, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<FileUploadResponse>(errorHandler) {
                    @Override
                    public void onNext(FileUploadResponse response) {
                        if (response.getCode() == 200) {
                            mRootView.showName(com.alibaba.fastjson.JSON.toJSONString(response));
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }
                    }
                });
    }

}
