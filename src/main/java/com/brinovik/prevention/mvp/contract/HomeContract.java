/*
 * Declares the home screen's data interface. The Model returns RxJava Observables, mostly wrapping
 * a BaseResponse, for menus, visit records, home data, user extension data, tasks, signature
 * files, device info lists and message counts. The View takes unwrapped payloads such as lists,
 * maps and ints through success callbacks, so whatever subscribes to a Model call must unpack the
 * BaseResponse before calling the View. Request bodies are built by the caller and passed in as
 * finished RequestBody objects.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.UserExt;
import com.brinovik.prevention.mvp.model.MacInfo;
import com.brinovik.prevention.mvp.model.entity.CyMenu;
import com.brinovik.prevention.mvp.model.entity.HomeData;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.model.entity.SassMenus;
import com.brinovik.prevention.mvp.model.entity.Task;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface HomeContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void queryZjMenuSuccess(List<CyMenu> cyMenus);

        void queryMenusSuccess(List<HomeMenuBean> result);

        void queryCyMenuSuccess(List<HomeMenuBean> cyMenus);

        void saveZjVisitSuccess();

        /**
         * Takes menu lists grouped under string keys. No Model method returns this shape, so the
         * caller builds the map from Model results before calling.
         */
        void getDataSuccess(Map<String, List<HomeMenuBean>> map);

        /**
         * loginOut returns an untyped BaseResponse, so the caller has to pull this record id out
         * of that response or supply it from its own state.
         */
        void loginOutSuccess(String recordId);

        void getUserExtSuccess(UserExt userExt);

        /**
         * Counts arrive as plain ints. The task queries return Task objects or an untyped
         * BaseResponse, so the caller works out the number before calling.
         */
        void updateDoneAmount(int count);

        void updateToDoAmount(int sendAmount);

        void signSuccess();

        void getMacInfoListSuccess(List<MacInfo> list);

        /**
         * Takes one int, but the Model has two count sources. getMessageCountByUserId yields a
         * single Integer for a user and type, and getOldMessageCountByUserId yields a map of
         * counts, so the caller reduces either result to one number.
         */
        void getUnreadSuccess(int unreadCount);

        /**
         * Takes a list, while getSassMenus emits a SassMenus object, so the caller extracts the
         * list from it first.
         */
        void getSassMenusSuccess(List<HomeMenuBean> listSubMenu);
    }

    interface Model extends IModel {
        Observable<BaseResponse<List<CyMenu>>> getZjMenus();

        Observable<BaseResponse<List<HomeMenuBean>>> getMenuTree();

        Observable<BaseResponse<List<HomeMenuBean>>> getCyMenus();

        /**
         * Returns a raw BaseResponse with no typed payload, matching saveZjVisitSuccess, which
         * takes no arguments.
         */
        Observable<BaseResponse> saveZjVisit(RequestBody body);

        Observable<BaseResponse<HomeData>> getHomeData();

        Observable<BaseResponse<SassMenus>> getSassMenus();

        Observable<BaseResponse> loginOut();

        Observable<BaseResponse<UserExt>> getUserExt();

        /**
         * queryTask and queryCompletedTask share the same RequestBody-in, Task-out shape, so one
         * response handler can serve both.
         */
        Observable<BaseResponse<Task>> queryTask(RequestBody body);

        Observable<BaseResponse<Task>> queryCompletedTask(RequestBody body);

        Observable<BaseResponse> queryTaskCount(RequestBody body);

        Observable<BaseResponse> uploadSignFile(RequestBody body);

        Observable<BaseResponse<List<MacInfo>>> getMacInfoList();

        Observable<BaseResponse<Integer>> getMessageCountByUserId(String userId, String type);

        /**
         * The token comes back as an untyped map, so callers look up entries by key and cast them.
         */
        Observable<BaseResponse<Map<String, Object>>> getMessageToken(String hseAccount);

        Observable<BaseResponse<Map<String, Integer>>> getOldMessageCountByUserId(String userId);

        Observable<BaseResponse<List<HomeMenuBean>>> getAllMenus();
    }
}
