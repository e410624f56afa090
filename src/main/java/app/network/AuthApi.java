/*
 * Retrofit declarations for three authentication calls that each return an RxJava Observable.
 * getToken and login post a caller-built body with fixed headers, and getChallenge sends the user
 * name as a query parameter.
 */
package app.network;

import com.google.gson.JsonObject;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.ChallengeData;
import com.brinovik.commonsdk.bean.LoginInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Header values are fixed in the annotations, so every request carries them unchanged; getToken
 * adds "source:Android", which login does not send. Retrofit leaves a null userName out of the
 * challenge query.
 */
public interface AuthApi {

    /**
     * 获取 token   sys/auth/token
     */
    @Headers({"Content-Type: application/json;charset=utf8", "from:Y", "tenantId:1", "source:Android", "Authorization:Basic YXBwOmFwcA==", "Cache-Control: no-cache", "Pragma: no-cache"})
    @POST("sys/auth/token")
    Observable<JsonObject> getToken(@Body RequestBody body);

    /**
     * 获取 challenge
     */
    @GET("sys/auth/challenge")
    @Headers({"Content-Type: application/json;charset=utf8"})
    Observable<BaseResponse<ChallengeData>> getChallenge(@Query("userName") String userName);



    /**
     * 登录
     */
    @Headers({"Content-Type: application/json;charset=utf8", "from:Y", "tenantId:1", "Authorization:Basic YXBwOmFwcA==", "Cache-Control: no-cache", "Pragma: no-cache"})
    @POST("sys/auth/login")
    Observable<LoginInfo> login(@Body RequestBody body);
}
