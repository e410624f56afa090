/*
 * Retrofit declaration of the app's server calls; each method returns an RxJava Observable that
 * sends its request when subscribed. Most paths are relative and resolve against the base URL, so
 * switching servers moves them all at once, while the gateway methods with @Url take a complete
 * address per call. Bodies passed as RequestBody are sent exactly as the caller built them,
 * whereas checkPassword's Map goes through Retrofit's converter.
 */
package com.brinovik.prevention.mvp.model.api.service;

import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.MacInfo;
import com.brinovik.prevention.mvp.model.entity.CyMenu;
import com.brinovik.prevention.mvp.model.entity.HomeData;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.model.entity.ManageData;
import com.brinovik.prevention.mvp.model.entity.MessageData;
import com.brinovik.prevention.mvp.model.entity.OpenUrl;
import com.brinovik.prevention.mvp.model.entity.SassMenus;
import com.brinovik.prevention.mvp.model.entity.Task;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The home, menu, task, password, log and push calls. Paths are relative to the Retrofit base URL;
 * the message gateway calls take their full URL per call.
 */
public interface HomeService {

    //菜单
    @GET("sys/menu/all")
    Observable<BaseResponse<List<HomeMenuBean>>> getAllMenus();

    /**
     * Same element type as getAllMenus but a different endpoint, so callers parse both into
     * HomeMenuBean lists.
     */
    @GET("sys/menu/appTree")
    Observable<BaseResponse<List<HomeMenuBean>>> requestMenuData();

    //常用菜单
    @GET("sys/menu/common")
    Observable<BaseResponse<List<HomeMenuBean>>> requestCyMenuData();

    /**
     * The menu tree of one package.
     */
    @GET("sys/menu/packageTree")
    Observable<BaseResponse<List<HomeMenuBean>>> getMenuTrees(@Query("packageId") String packageId);

    //空间菜单
    @GET("sys/space/menus")
    Observable<BaseResponse<SassMenus>> getSassMenus(@HeaderMap Map<String, String> headerMap);

    /**
     * Body {"userId", "type"}: the user's recent visits.
     */
    @POST("sys/menu/visit/list")
    Observable<BaseResponse<List<CyMenu>>> requestRecentMenuData(@Body RequestBody body);

    /**
     * Body: a JSON array of CyMenu visits.
     */
    @POST("sys/menu/visit/save")
    Observable<BaseResponse> saveZjVisit(@Body RequestBody body);

    /**
     * The response's data holds a single HomeData object.
     */
    @GET("sys/home/data")
    Observable<BaseResponse<HomeData>> getHomeData();

    @GET("sys/device/macList")
    Observable<BaseResponse<List<MacInfo>>> getMacInfoList();

    @GET("sys/menu/manageData")
    Observable<BaseResponse<ManageData>> getManageData();

    /**
     * Headers Authorization and tenantId.
     */
    @DELETE("sys/auth/logout")
    Observable<BaseResponse> loginOut(@HeaderMap Map<String, Object> headerMap);

    //待办 / 已办 / 已发，body 为 Query
    @POST("sys/task/todo/page")
    Observable<BaseResponse<Task>> queryTask(@Body RequestBody body);

    /**
     * Takes the same Query body as queryTask; the to-do, done and sent pages all share the Task
     * result type.
     */
    @POST("sys/task/done/page")
    Observable<BaseResponse<Task>> queryCompletedTask(@Body RequestBody body);

    @POST("sys/task/sent/page")
    Observable<BaseResponse<Task>> querySentTask(@Body RequestBody body);

    /**
     * data is the number of to-do tasks; code 429 when the count is throttled.
     */
    @POST("sys/task/todo/count")
    Observable<BaseResponse> queryTaskCount(@Body RequestBody body);

    /**
     * formKey goes into the query string, e.g. formKey=leave gives sys/task/formUrl?formKey=leave.
     */
    @GET("sys/task/formUrl")
    Observable<BaseResponse<OpenUrl>> getFormUrl(@Query("formKey") String formKey);

    //密码
    @PUT("sys/user/password")
    Observable<BaseResponse> changePassword(@Body RequestBody body);

    @PUT("sys/user/setPassword")
    Observable<BaseResponse> setPassword(@Body RequestBody body);

    @POST("sys/user/retrievePassword")
    Observable<BaseResponse> retrievePassword(@Body RequestBody body);

    /**
     * The phone number goes in the query string; nothing is posted.
     */
    @GET("sys/user/sendVerifyCode")
    Observable<BaseResponse> sendVerifyCode(@Query("phone") String phone);

    /**
     * Body {"id", "password"}.
     */
    @POST("sys/user/checkPassword")
    Observable<BaseResponse> checkPassword(@Body Map<String, String> params);

    //日志
    @POST("gw/yth-log/log-api/app/checkin")
    Observable<BaseResponse> checkin(@HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    /**
     * Header-only POST: unlike checkin, it sends no body.
     */
    @POST("gw/yth-log/log-api/app/checkout")
    Observable<BaseResponse> checkout(@HeaderMap Map<String, String> headerMap);

    @POST("gw/yth-log/log-api/app/menu")
    Observable<BaseResponse> menuAdd(@HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    /**
     * Unlike the log calls above, it takes no header map, so only the headers added to every
     * request reach it.
     */
    @POST("gw/szgc-api/equiment/app-log/add")
    Observable<BaseResponse> appLogAdd(@Body RequestBody body);

    //推送
    @POST("gw/newmsg/api/message/register")
    Observable<BaseResponse> registerPush(@HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    /**
     * Takes the same parameter kinds as registerPush.
     */
    @POST("gw/newmsg/api/message/unregister")
    Observable<BaseResponse> unregisterPush(@HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    //消息网关，url 为完整地址
    @GET
    Observable<BaseResponse<Map<String, Object>>> getTokenByUserCode(@Url String url);

    /**
     * Here data is a single count, whereas the older call below returns counts keyed by string.
     */
    @GET
    Observable<BaseResponse<Integer>> getMessageCountByUserId(@Url String url, @HeaderMap Map<String, String> headerMap);

    @GET
    Observable<BaseResponse<Map<String, Integer>>> getOldMessageCountByUserId(@Url String url, @HeaderMap Map<String, String> headerMap);

    /**
     * Full URL plus headers and body; a null value in the header map makes Retrofit throw while
     * building the request.
     */
    @POST
    Observable<BaseResponse> setPushData(@Url String url, @HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    @GET
    Observable<BaseResponse<List<MessageData>>> getClassifyMessageList(@Url String url);

    /**
     * POST without a body; everything the call needs is carried in the URL.
     */
    @POST
    Observable<BaseResponse> batchUpdateIsReadByUserId(@Url String url);

    /**
     * Body: a Query; data {list, totalCount, currPage, pagination}.
     */
    @POST
    Observable<BaseResponse<Map<String, Object>>> getPageMessageListByUserId(@Url String url, @Body RequestBody body);

    /**
     * DELETE with only a URL, so what is deleted is decided by the URL alone.
     */
    @DELETE
    Observable<BaseResponse> batchDeleteToInfoCenterByUserId(@Url String url);

    /**
     * Body {"messageBody": [{"id", "isRead"}]}.
     */
    @POST
    Observable<BaseResponse> batchUpdateIsReadToInfoCenter(@Url String url, @Body RequestBody body);

    /**
     * Raw BaseResponse with no typed data, so the caller reads data as whatever the converter
     * produced.
     */
    @GET
    Observable<BaseResponse> getPageMessageListByTypeAndUserId(@Url String url);
}
