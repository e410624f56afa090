/*
 * Retrofit calls for switching the user's token context and fetching the current user.
 */
package app.network.api;

import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserInfoDetails;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL.
     */
    @GET("/auth/token/changeToken")
    Observable<BaseResponse<LoginInfo>> changeRelation(@Query("relation") String relation, @Query("orgId") String orgId);

    @GET("sys/user/appCurrentUser")
    Observable<BaseResponse<UserInfoDetails>> getCurrentUser();
}
