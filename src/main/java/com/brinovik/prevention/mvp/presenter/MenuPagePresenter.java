/*
 * Fetches a menu tree for a package and passes it to the view, with a separate path for the "hse"
 * app key. On that path the shown menus at every depth are flattened into one list, and top-level
 * menus are tagged and given local icons by id. loadMenuTrees starts the request, and its response
 * handler calls collectShownMenus, which fills the shared shownMenus field; the view then receives
 * both the top-level list and that flattened list. recordVisit builds a one-element visit list
 * from shared preferences and the clicked menu and posts it as JSON. onDestroy drops the injected
 * references after the base teardown.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.CyMenu;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;

import app.base.RxUtils;
import app.base.SharedPrefs;
import app.common.ToastUtils;
import app.mvp.view.ApprovalView;
import app.mvp.view.MenuTreeModel;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MenuPagePresenter extends BasePresenter<MenuTreeModel, ApprovalView> {
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    ImageLoader repository;
    @Inject
    AppManager cache;
    /**
     * This is the accumulator for collectShownMenus. Each load clears it before collecting, and the
     * view receives this same list object.
     */
    private List shownMenus=new ArrayList<>();

    public MenuPagePresenter(MenuTreeModel model, ApprovalView view) {
        super(model, view);
    }

    /**
     * 递归收集可显示的菜单，有子菜单的标记为hasChild
     */

    private List collectShownMenus(List menus) {
    // A null list, such as a leaf's missing children, adds nothing and returns the accumulator as
    // it is.
    if (menus == null) {
        return shownMenus;
    }

    // Children are collected before their parent is checked, so descendants precede their
    // ancestor. For example, a shown parent P with a shown child C yields [C, P], and P is marked
    // hasChild. A hidden parent's children are still walked. The unchecked cast means any element
    // that is not a HomeMenuBean throws ClassCastException.
    for (HomeMenuBean menu : (List<HomeMenuBean>) menus) {
        // 递归地遍历子菜单
        if (menu.getChildren() != null&&menu.getChildren().size()>0) {
            collectShownMenus(menu.getChildren());
            menu.setHasChild(true);
        }
        // Only an isShow of exactly "1" is kept. Here menuType is set only on shown items, while
        // top-level items are tagged again later whatever their isShow.
        if ("1".equals(menu.getIsShow())) {
            menu.setMenuType("hse_menu");
            shownMenus.add(menu);
        }
    }
    return shownMenus;
    }


    /**
     * 加载菜单树
     */
    public void loadMenuTrees(String packageId, String appKey) {
        // The request is retried up to twice with a delay. Because of the later subscribeOn,
        // doOnSubscribe shows loading on the main thread, and doFinally hides it after success or
        // failure.
        mModel.getMenuTrees(packageId).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(
                2, 2)).
                doOnSubscribe(it -> mRootView.showLoading()).
                subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).doFinally(() -> mRootView.hideLoading())
                .compose(RxUtils.applySchedulers(mRootView)).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        // This override replaces the error handler's default reporting: the
                        // failure is printed and its message is toasted.
                        t.printStackTrace();
                        ToastUtils.showContentToast(t.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }
                    void handleResponse(BaseResponse response){
                        // Only code 200 is treated as success; any other code shows the server's
                        // message.
                        if (response.getCode() == 200) {
                            List<HomeMenuBean> menus=(List<HomeMenuBean>) response.getData();
                            if("hse".equals(appKey)){
                               // shownMenus outlives a single load, so it is cleared first;
                               // without this, each reload would append duplicates.
                               shownMenus.clear();
                               List moreMenu=collectShownMenus(menus);
                                // Only the top-level menus are tagged and given icons here. Ids
                                // that match none of the branches keep whatever icon they had.
                                for(HomeMenuBean menu: menus){
                                    menu.setMenuType("hse_menu");
                                    if("3a1dae339ceb06c7af60e34755771b91".equals(menu.getId())){
                                        menu.setLocalIcon(R.mipmap.hse_xyztj_menu_icon);
                                    }else if("fd8604236050f5152f92b4651dca1bbc".equals(menu.getId())){
                                        menu.setLocalIcon(R.mipmap.hse_xcwx_menu_icon);
                                    }else  if("6df91e682214c19bafa12fdc26d48a32".equals(menu.getId())){
                                        menu.setLocalIcon(R.mipmap.sczgtj_menu_icon);

                                    }else  if("a50cebb4082cbf123da814ec59a7d73d".equals(menu.getId())){
                                        menu.setLocalIcon(R.mipmap.ccsz_menu_icon);

                                    }else  if("fd0450bcd0bfd69e50edb21c9d5650d7".equals(menu.getId())){
                                        menu.setLocalIcon(R.mipmap.gpjgl_menu_icon);

                                    }else  if("cba1f7d4d60a8b87e6976e95d2f66724".equals(menu.getId())){
                                        menu.setLocalIcon(R.mipmap.sgzy_menu_icon);

                                    }
                                }
                               ((ApprovalView)mRootView).showMergedLists(menus,moreMenu);
                            }else{
                                ((ApprovalView)mRootView).showItems(menus);
                            }

                        } else {
                            ((ApprovalView)mRootView).showMessage(response.getMsg());
                        }
                    }

                });

    }



    /**
     * Reads the user id and base URL from shared preferences at call time and sends one visit
     * record for the given menu.
     */
    public void recordVisit(HomeMenuBean menu){
        String userId=SharedPrefs.getString(application,"user_id");
        List menuList = new ArrayList();
        CyMenu vo=new CyMenu();
        vo.setMenuId(menu.getId());
        vo.setMenuName(menu.getName());
        vo.setType(menu.getType());
        vo.setUserId(userId);
        vo.setService(SharedPrefs.getStringValue("base_url"));
        // The visit time is formatted in the device's local time zone with a new formatter on each
        // call.
        SimpleDateFormat sp =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        vo.setVisitTime(sp.format(new Date()));
        menuList.add(vo);
        // The body is a JSON array holding the single CyMenu object.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(menuList));
        mModel.saveZjVisit(requestBody).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }
                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }
                    void handleResponse(BaseResponse response){
                        // Guards against the view having been released before the response
                        // arrives.
                        if (mRootView == null) {
                            return;
                        }
                        if (response.getCode() == 200) {
                            // A success only hides loading; a failure is only printed, and the
                            // user sees nothing.
                            mRootView.hideLoading();
                        }
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the injected references after the base class teardown.
        this.errorHandler = null;
        this.repository = null;
        this.cache = null;
        this.application = null;
    }
}
