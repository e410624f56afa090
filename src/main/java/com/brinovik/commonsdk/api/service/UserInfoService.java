/*
 * Declares Retrofit endpoints for password and single sign-on login, the current user's details,
 * users by role or in full, and identity switching, each as an RxJava Observable. Only the two
 * login calls return LoginInfo unwrapped, while the rest wrap their payload in BaseResponse. Paths
 * starting with a slash resolve from the host root of the base URL, while the sys/ paths resolve
 * relative to it.
 */
package com.brinovik.commonsdk.api.service;

import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.RoleUserInfo;
import com.brinovik.commonsdk.bean.UserBean;
import com.brinovik.commonsdk.bean.UserInfoDetails;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户信息
 */
public interface UserInfoService {

    /**
     * Fixed headers send a static Basic client authorization, tenant and source marker, disable
     * caching, and repeat the endpoint path in functionUrl.
     */
    @Headers({"from: Y", "tenantId:1", "Authorization: Basic <CLIENT_CREDENTIALS>",
            "functionUrl: sys/auth/ssoLogin", "Content-Type: application/json",
            "Accept: application/json", "Cache-Control: no-cache", "Pragma: no-cache"})
    @POST("sys/auth/ssoLogin")
    Observable<LoginInfo> singleSignOnLogin(@Body RequestBody mediumParam);

    /**
     * Same fixed credentials as single sign-on, but no JSON content or accept headers, so the
     * body's own media type applies.
     */
    @Headers({"from:Y", "tenantId:1",
            "Authorization:Basic <CLIENT_CREDENTIALS>",
            "Cache-Control: no-cache",
            "Pragma: no-cache"})
    @POST("sys/auth/login")
    Observable<LoginInfo> login(@Body RequestBody mediumParam);

    @GET("sys/user/appCurrentUser")
    Observable<BaseResponse<UserInfoDetails>> getUserInfo();

    /**
     * 根据角色获取用户列表
     *
     * @param roleCode 角色代码
     * @param unitId   对应unitId
     * @return List<RoleUserInfo>
     */
    @GET("/safeTicketAPI/safeticket/role-user-manage/getUserListByRoleCode")
    Observable<BaseResponse<List<RoleUserInfo>>> getRoleUsers(@Query("roleCode") String roleCode,
                                                              @Query("unitId") String unitId);

    /**
     * 获取所有用户的数据
     *
     * @return List<UserBean>
     */
    @GET("/safeTicketAPI/common/getAllUsere")
    Observable<BaseResponse<List<UserBean>>> getAllUsers();

    /**
     * 切换身份
     *
     * @param relation 身份名称
     */
    @GET("/auth/token/changeToken")
    Observable<BaseResponse<LoginInfo>> changeRelation(@Query("relation") String relation);

}
