/*
 * Records menu visits and searches the locally cached menus for the search-result screen.
 * saveVisitRecord turns one HomeMenuBean, plus the stored user id and base URL, into a one-element
 * CyMenu list, sends it as JSON through the model's saveZjVisit on an IO thread and handles the
 * reply on the main thread. searchMenus reads three lists from MenuManager, merges them and passes
 * either all of them or a filtered subset to the view's showTasks. Both methods rely on mModel and
 * mRootView from BasePresenter, and saveVisitRecord also needs the application and errorHandler
 * passed to the constructor.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import app.base.SharedPrefs;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import app.mvp.view.TaskListView;
import app.mvp.view.ZjVisitModel;
import app.core.MenuManager;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.entity.CyMenu;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchResultPresenter extends BasePresenter<ZjVisitModel, TaskListView> {
    private RxErrorHandler errorHandler;
    private ImageLoader appManager;
    private AppManager imageLoader;
    private Application application;

    /**
     * The argument order is errorHandler, application, imageLoader (an AppManager), then
     * appManager (an ImageLoader); application must be non-null for saveVisitRecord's preference
     * read.
     */
    public SearchResultPresenter(ZjVisitModel model, TaskListView rootView, RxErrorHandler errorHandler, Application application, AppManager imageLoader, ImageLoader appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * 保存最近访问记录
     */
    public void saveVisitRecord(HomeMenuBean menu) {
        // The user id is read with the Application as context under the key "user_id", while the
        // server address below comes from the context-free getStringValue under "base_url".
        String userId = SharedPrefs.getString(application, "user_id");
        List<CyMenu> cyMenuList = new ArrayList<>();
        CyMenu cyMenu = new CyMenu();
        cyMenu.setMenuId(menu.getId());
        cyMenu.setMenuName(menu.getName());
        cyMenu.setType(menu.getType());
        cyMenu.setUserId(userId);
        cyMenu.setService(SharedPrefs.getStringValue("base_url"));
        // A new SimpleDateFormat on each call gives a 19-character local-time stamp to the second,
        // using the device's default time zone.
        cyMenu.setVisitTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        cyMenuList.add(cyMenu);
        // The body is a JSON array even for a single record, and the media type names UTF-8, so
        // OkHttp encodes the JSON string in UTF-8.
        RequestBody req = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(cyMenuList));
        // subscribeOn moves the network call off the main thread; observeOn brings the callbacks
        // back to the main thread, where mRootView may be touched.
        mModel.saveZjVisit(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    // super is not called, so a failure is neither shown nor passed to the error
                    // handler; the visit is simply not recorded.
                    @Override
                    public void onError(Throwable t) {
                        //保存失败时不做处理
                    }

                    @Override
                    public void onNext(BaseResponse value) {
                        handleResponse(value);
                    }

                    private void handleResponse(BaseResponse value) {
                        // The view may already have been released when the reply arrives, hence
                        // the null check; hideLoading runs only for code 200, so any other code
                        // leaves the loading state as it was.
                        if (mRootView != null && value.getCode() == 200) {
                            mRootView.hideLoading();
                        }
                    }
                });
    }

    /**
     * 搜索菜单
     */
    public void searchMenus(String menuName) {
        // The three sources are appended in a fixed order: cached, then primary, then the list
        // named sheMenus. A menu found in more than one source appears more than once, and the
        // view gets the items in that order.
        List<HomeMenuBean> sheMenus = new ArrayList<>();
        sheMenus.addAll(MenuManager.getInstance().getCachedMenus());
        sheMenus.addAll(MenuManager.getInstance().getPrimaryMenus());
        sheMenus.addAll(MenuManager.getInstance().getSheMenus());
        // When all three sources are empty, showTasks is not called at all, so the view keeps
        // whatever list it showed before.
        if (sheMenus.size() > 0) {
            // A null or empty query shows every merged menu without filtering.
            if (TextUtils.isEmpty(menuName)) {
                mRootView.showTasks(sheMenus);
            } else {
                // The match is a case-sensitive substring test on each name: "Rep" keeps "Report"
                // but "rep" does not. Every merged menu must have a non-null name, since contains
                // is called on it.
                List<HomeMenuBean> filterList = sheMenus.stream().filter(menu -> menu.getName().contains(menuName)).collect(Collectors.toList());
                mRootView.showTasks(filterList);
            }


        }

    }


    @Override
    public void onDestroy() {
        // Base teardown first, then the four stored references are nulled.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
