/*
 * Loads and shows the data of the home workbench screen. Each load method builds its request,
 * calls the MenuModel on an IO thread and hands the result to the WorkbenchView on the main
 * thread, mostly bound to the view's lifecycle. The to-do count first asks a count endpoint and
 * falls back to loadTask on code 429 or on any error. The message badge uses a token stored in
 * SharedPrefs: loadMessageStatus reuses it while its stored expiry lies ahead, or else
 * fetchMessageToken gets and stores a new one and chains into the count request. recordMenuVisit
 * saves menu visits, and loadZjMenus lists visited menus newest first.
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
import com.brinovik.prevention.mvp.model.MacInfo;
import com.brinovik.prevention.mvp.model.entity.CyMenu;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.model.entity.SassMenus;
import com.brinovik.prevention.mvp.model.entity.SpaceListDTO;
import com.brinovik.prevention.mvp.model.entity.Task;

import com.jess.arms.utils.RxLifecycleUtils;
import app.base.SharedPrefs;
import app.common.ToastUtils;
import app.core.MenuManager;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import app.mvp.view.MenuModel;
import app.mvp.view.WorkbenchView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomePresenter extends BasePresenter<MenuModel, WorkbenchView> {

    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    ImageLoader config;
    @Inject
    AppManager cache;

    @Inject
    public HomePresenter(MenuModel model, WorkbenchView view) {
        super(model, view);
    }


    /**
     * Sends an empty query (page 0, page size 1, no sort, no conditions) and expects the bare
     * total in data. Gson decodes an untyped JSON number as a Double, which is why data is cast to
     * Double.
     */
    public void loadTaskCount() {
        Query query = new Query();
        query.setAscs(new String[0]);
        query.setCurrentPage(0);
        query.setDescs(new String[0]);
        query.setPageSize(1);
        query.setCondition(new HashMap<>());
        Gson sGson = new Gson();
        // Gson leaves out null fields, so the empty arrays and map set above make sure ascs, descs
        // and condition are sent as [] and {}.
        String jsonStr = sGson.toJson(query);
        RequestBody body = RequestBody
            .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        mModel.queryTaskCount(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 200) {

                        try {
                            // If the data is null or not a Double, the exception is printed and
                            // the to-do count is left unchanged.
                            Double num = (Double) baseResponse.getData();
                            // intValue truncates the Double, e.g. 12.0 becomes 12.
                            int count = num.intValue();
                            mRootView.showTodoCount(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (baseResponse.getCode() == 429) {
                        // 查询接口抑制使用task
                        loadTask();
                    } else {
                        // Any code other than 200 or 429 shows a count of zero.
                        mRootView.showTodoCount(0);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // A failed request also falls back to loadTask instead of showing nothing.
                    loadTask();
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    /**
     * Same query as loadTaskCount, but the total is read from a Task. Errors are only printed and
     * the to-do count stays unchanged.
     */
    public void loadTask() {
        Query query = new Query();
        query.setAscs(new String[0]);
        query.setCurrentPage(0);
        query.setDescs(new String[0]);
        query.setPageSize(1);
        query.setCondition(new HashMap<>());
        Gson sGson = new Gson();
        String jsonStr = sGson.toJson(query);
        RequestBody body = RequestBody
            .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        mModel.queryTask(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 200) {
                        // Here data is expected to arrive already as a Task, and its total is the
                        // count shown.
                        Task task = (Task) baseResponse.getData();
                        mRootView.showTodoCount(task.getTotal());
                    } else {
                        mRootView.showTodoCount(0);
                    }
                }

                @Override
                public void onError(Throwable t) {

                    t.printStackTrace();
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    public void loadMenuTree() {
        // Loading is shown before subscribing. handleResponse hides it first for any code, and
        // onError hides it when the request fails.
        mRootView.showLoading();
        mModel.getMenuTree().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {


                public void handleResponse(BaseResponse baseResponse) {
                    mRootView.hideLoading();
                    if (baseResponse.getCode() == 200) {
                        List list = (List) baseResponse.getData();
                        if (mRootView != null) {
                            mRootView.showMenus(list);
                        }
                    } else {
                        ToastUtils.showContentToast(baseResponse.getMsg());
                    }
                }

                @Override
                public void onError(Throwable t) {
                    mRootView.hideLoading();

                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    public void loadSassMenus() {
        // Retries up to twice, 5 seconds apart; no loading indicator is shown for this call.
        mModel.getSassMenus().subscribeOn(Schedulers.io())
            .retryWhen(new RetryWithDelay(2, 5))
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                // Each space in the response becomes one HomeMenuBean in spaceList order. Its
                // route becomes the path, its picture the icon and its name the name, and the DTO
                // itself is attached too.
                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 200) {
                        SassMenus sassMenus = (SassMenus) baseResponse.getData();
                        List<SpaceListDTO> spaceList = sassMenus.getSpaceList();
                        List<HomeMenuBean> menuBeanList = new ArrayList<>();
                        for (SpaceListDTO spaceListDTO : spaceList) {
                            HomeMenuBean homeMenuBean = new HomeMenuBean();
                            homeMenuBean.setSpaceListDTO(spaceListDTO);
                            homeMenuBean.setPath(spaceListDTO.getSpaceRoute());
                            homeMenuBean.setAppIcon(spaceListDTO.getSpacePicture());
                            homeMenuBean.setName(spaceListDTO.getSpaceName());
                            menuBeanList.add(homeMenuBean);
                        }
                        // The list reaches showSentTasks even when spaceList is empty.
                        mRootView.showSentTasks(menuBeanList);
                    } else {
                        mRootView.showMessage(baseResponse.getMsg());
                    }
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    public void loadCyMenus() {
        mModel.getCyMenus().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                // Keeps only the cached MenuManager menus whose id matches an id from the server.
                // The server list sets the order: ids [7, 3] with cached menus 3 and 7 give [menu
                // 7, menu 3]. An id listed twice adds its cached entries twice.
                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 200) {
                        List list = new ArrayList<>();
                        List<HomeMenuBean> data = (List<HomeMenuBean>) baseResponse.getData();
                        // A 200 response without data returns without touching the view.
                        if (data == null) {
                            return;
                        }
                        for (HomeMenuBean item : data) {
                            List moduleList = MenuManager.getInstance()
                                .getCachedMenus()
                                .stream().filter(menuItemBo -> item.getId()
                                    .equals(menuItemBo.getId()))
                                .collect(Collectors.toList());
                            if (moduleList != null && moduleList.size() > 0) {
                                list.addAll(moduleList);
                            }
                        }
                        mRootView.showTaskList(list);
                    } else {
                        ToastUtils.showContentToast(baseResponse.getMsg());
                    }
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    public void loadUserInfo() {
        // Retries up to twice, 2 seconds apart. The second subscribeOn puts showLoading from
        // doOnSubscribe on the main thread, and doFinally hides the loading after success, error
        // or disposal.
        mModel.getUserExt().subscribeOn(Schedulers.io())
            .retryWhen(new RetryWithDelay(2, 2))
            .doOnSubscribe(disposable -> mRootView.showLoading())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> mRootView.hideLoading())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 200) {
                        // The user extension goes into the shared UserInfoStore before the view
                        // shows it, so it is kept beyond this screen.
                        UserInfoStore.getInstance()
                            .setUserExt((UserExt) baseResponse.getData());
                        mRootView.showUserExt((UserExt) baseResponse.getData());
                    } else {

                        mRootView.showMessage(baseResponse.getMsg());
                    }
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                    // A failure is shown to the user as a toast with the throwable's message,
                    // besides being printed.
                    ToastUtils.showContentToast(t.getMessage());
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    /**
     * Makes no network call and reads only MenuManager's cached menus: cy_module holds the
     * secondary menus and all_module the primary ones.
     */
    public void loadModuleMap() {
        Map map = new HashMap<>();
        List secondaryMenus = MenuManager
            .getInstance().getSecondaryMenus();
        List primaryMenus = MenuManager
            .getInstance().getPrimaryMenus();
        map.put("cy_module", secondaryMenus);
        map.put("all_module", primaryMenus);
        mRootView.showStatistics(map);
    }

    public void loadMacInfoList() {
        mModel.getMacInfoList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 200) {
                        List<MacInfo> list = (List<MacInfo>) baseResponse.getData();
                        if (list == null) {
                            return;
                        }
                        // Entries that carry an error message are dropped; only those whose
                        // errorMsg is null reach the record list.
                        list = list.stream().filter(macInfo -> macInfo.getErrorMsg() == null)
                            .collect(
                                Collectors.toList());
                        mRootView.showRecordList(list);
                    } else {
                        ToastUtils.showContentToast(baseResponse.getMsg());
                    }
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    public void loadMessageStatus() {
        // A missing token or expiry, an expiry already past, or any exception while checking it
        // leads to fetchMessageToken. After an exception, such as an expiry that cannot be parsed,
        // both stored values are removed first.
        String uid = SharedPrefs.getString(application, "user_id");
        try {
            String tokenExpireTime = SharedPrefs.getString(application, "token_expire_time");
            String token = SharedPrefs.getString(application, "msg_token");
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(tokenExpireTime)) {
                fetchMessageToken(uid);
                return;
            }
            // The expiry is stored as epoch milliseconds. With stored 5000 and current time 4000,
            // offset is 1000 > 0, so the stored token is used; at an offset of 0 or less a new
            // token is fetched.
            long l = Long.parseLong(tokenExpireTime);
            long offset = l - System.currentTimeMillis();

            if (offset > 0) {
                loadMessageCountByUserId(token, uid);
                return;
            }

            fetchMessageToken(uid);
        } catch (Exception e) {
            SharedPrefs.remove(application, "msg_token");
            SharedPrefs.remove(application, "token_expire_time");
            fetchMessageToken(uid);
        }
    }

    public void loadMessageCountByUserId(String token, String uid) {
        // The model takes uid first and token second, the reverse of this method's parameters.
        mModel.getMessageCountByUserId(uid, token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 200) {

                        // data is cast to Integer for showStatus; when it is null the status shown
                        // stays unchanged.
                        if (baseResponse.getData() != null) {
                            mRootView.showStatus((Integer) baseResponse.getData());
                        }
                    } else {

                        mRootView.showMessage(baseResponse.getMsg());
                    }
                }

                @Override
                public void onError(Throwable t) {

                    t.printStackTrace();
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    public void fetchMessageToken(String uid) {

        // Chains two requests: get a token, store it, then ask for the message count with it.
        // observeOn(io) keeps the flatMap, with its SharedPrefs writes and the second request, off
        // the main thread. The later observeOn(mainThread) moves the count result to the view.
        mModel.getMessageToken(uid).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .flatMap(new Function<BaseResponse, Observable<BaseResponse>>() {
                @Override
                public Observable<BaseResponse> apply(BaseResponse response) {
                    if (response != null && response.getCode() == 200) {

                        Map<String, Object> responseData = (Map<String, Object>) response
                            .getData();
                        // The token is saved only when data holds a non-null token entry, and only
                        // then does the count request follow.
                        if (responseData != null && responseData.get("token") != null) {
                            String token = responseData.get("token").toString();
                            SharedPrefs.putString(application, "msg_token", token);
                            // Without expiresTime only the token is saved, so unless an expiry is
                            // already stored, the next loadMessageStatus fetches a token again.
                            if (responseData.get("expiresTime") != null) {
                                // expiresTime comes in as a JSON number, which Gson gives as a
                                // Double. For example, 5000.0 is printed as "5000.0", parsed, cut
                                // to the long 5000 and stored as "5000", which loadMessageStatus
                                // can read with Long.parseLong.
                                String expiresTime = Long.toString(
                                    (long) Double.parseDouble(
                                        Objects.requireNonNull(responseData.get("expiresTime"))
                                            .toString()));
                                SharedPrefs.putString(application, "token_expire_time",
                                    expiresTime);
                            }
                            return mModel.getMessageCountByUserId(uid, token);
                        }

                    }
                    return null;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 200) {

                        if (baseResponse.getData() != null) {
                            mRootView.showStatus((Integer) baseResponse.getData());
                        }
                    } else {

                        mRootView.showMessage(baseResponse.getMsg());
                    }
                }

                @Override
                public void onError(Throwable t) {

                    t.printStackTrace();
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    public void loadZjMenus() {
        mModel.getZjMenus().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 200) {
                        List<CyMenu> list = (List<CyMenu>) baseResponse.getData();
                        if (list == null) {
                            return;
                        }
                        // Sorts the list in place, most recent visit first, before it is shown.
                        sortByVisitTime(list);
                        mRootView.showCompletedTasks(list);
                    } else {

                        ToastUtils.showContentToast(baseResponse.getMsg());
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // On failure an empty list is shown, so the view still gets a list.
                    List<CyMenu> completedTasks = new ArrayList<>();
                    mRootView.showCompletedTasks(completedTasks);
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    /**
     * 排序
     */
    private void sortByVisitTime(List<CyMenu> list) {
        // This one SimpleDateFormat is local to this call and serves every comparison in the sort;
        // its pattern matches the visit time that recordMenuVisit writes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Descending: o2 is compared against o1. Each item is keyed by its visit time, or by its
        // creation time when it has none. An item whose time cannot be parsed sorts last.
        Collections.sort(list, (o1, o2) -> Long.compare(visitKey(sdf, o2), visitKey(sdf, o1)));
    }

    private static long visitKey(SimpleDateFormat sdf, CyMenu menu) {
        // A null or empty visit time falls back to createtime. Long.compare is used instead of
        // subtraction, which could overflow against Long.MIN_VALUE. For example, keys 3000,
        // MIN_VALUE and 1000 end up in the order 3000, 1000, MIN_VALUE.
        String time = !TextUtils.isEmpty(menu.getVisitTime()) ? menu.getVisitTime()
            : menu.getCreatetime();
        try {
            return sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return Long.MIN_VALUE;
        }
    }

    public void logout() {
        // Retries up to twice, 5 seconds apart. Code 200 passes a fixed text to showSummary, other
        // codes show the server message, and a failure is only printed.
        mModel.loginOut()
            .subscribeOn(Schedulers.io())
            .retryWhen(new RetryWithDelay(2, 5))
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 200) {
                        mRootView.showSummary("退出成功");
                    } else {
                        mRootView.showMessage(baseResponse.getMsg());
                    }
                }

                @Override
                public void onError(Throwable t) {

                    t.printStackTrace();
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }


    @Override
    public void onDestroy() {
        // Drops the injected references after super.onDestroy. The load methods still read
        // errorHandler, and the token methods read application, so they need these fields still
        // set.
        super.onDestroy();
        this.errorHandler = null;
        this.config = null;
        this.cache = null;
        this.application = null;
    }

    /**
     * 记录菜单访问
     *
     * @param menuBean
     */
    public void recordMenuVisit(HomeMenuBean menuBean) {
        // Sends a one-element JSON array describing this visit: the menu's id, name and type, the
        // stored user id, the stored base_url as service, and the current local time as yyyy-MM-dd
        // HH:mm:ss.
        String uid = SharedPrefs.getString(application, "user_id");
        List<CyMenu> list = new ArrayList<>();
        CyMenu cyMenu = new CyMenu();
        cyMenu.setMenuId(menuBean.getId());
        cyMenu.setMenuName(menuBean.getName());
        cyMenu.setType(menuBean.getType());
        cyMenu.setUserId(uid);
        cyMenu.setService(SharedPrefs.getStringValue(
            "base_url"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cyMenu.setVisitTime(sdf.format(new Date()));
        list.add(cyMenu);
        Gson sGson = new Gson();
        String jsonStr = sGson.toJson(list);
        RequestBody body = RequestBody
            .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        // This request is not bound to the view's lifecycle, so it can finish after the screen is
        // gone. For that reason handleResponse checks mRootView for null, and onError ignores
        // failures.
        mModel.saveZjVisit(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }

                @Override
                public void onError(Throwable t) {
                }

                public void handleResponse(BaseResponse baseResponse) {
                    if (mRootView == null) {
                        return;
                    }
                    if (baseResponse.getCode() == 200) {
                        // Only code 200 hides the loading; other codes leave the view as it is.
                        mRootView.hideLoading();
                    }
                }
            });
    }
}
