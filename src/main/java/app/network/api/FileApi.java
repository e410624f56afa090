/*
 * Retrofit declarations for file upload and user profile calls; each returns an RxJava Observable,
 * so a request runs only when subscribed, and most take request headers as a per-call map.
 */
package app.network.api;

import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.FileUploadModel;
import com.brinovik.commonsdk.bean.UserExt;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface FileApi {

    //上传文件
    @POST("sys/file/upload")
    Observable<FileUploadModel> upload(@HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    /**
     * Same path, headers and body shape as upload.
     */
    @POST("sys/file/upload")
    Observable<FileUploadModel> uploadFileCopy(@HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    /**
     * avatarId travels as a query parameter on a PUT with no body.
     */
    @PUT("sys/user/avatar")
    Observable<BaseResponse> updateAvatar(@Query("avatarId") String avatarId, @HeaderMap Map<String, String> headerMap);


    //签名
    @PUT("sys/user/autograph")
    Observable<BaseResponse> updateAutograph(@Query("autographId") String autographId);


    @GET("sys/user/ext/userExt")
    Observable<BaseResponse<UserExt>> getUserExt(@Query("userId") String userId, @HeaderMap Map<String, String> heardMap);
}
