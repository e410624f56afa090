/*
 * Sends the app's face registration, face recognition and user-info requests, each as an RxJava
 * chain that works off the main thread and reports back on it. Calls to the recognition service
 * first run getSalt. They read the Service-Time header and the salt from that response, build the
 * TOKEN and X-KEY headers from them, and then flatMap into the real endpoint on one lazily built
 * shared Retrofit. regist is a two-stage flow: once the recognition service accepts the face,
 * oldFaceRegist uploads the same file through RetrofitManager's Retrofit and PUTs the resulting
 * file id as the user's face record. State is shared through SharedPrefs keys, the UserInfoStore
 * and FaceLog singletons, and the static retrofit field, so results from one call are visible to
 * the others.
 */
package com.brinovik.face.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import net.landevex.ResponseErrorInterceptor;
import app.base.SharedPrefs;
import android.util.Log;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.FileUploadModel;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.http.BaseHeaderInterceptor;
import com.brinovik.commonsdk.http.HeaderInterceptor;
import com.brinovik.commonsdk.http.UploadRetrofitClient;
import com.brinovik.commonsdk.utils.RetrofitManager;
import com.brinovik.face.bean.ApiResponse;
import com.brinovik.face.bean.RecognizeResult;
import com.brinovik.face.bean.UserInfo;
import com.brinovik.face.utils.FaceLog;
import app.facecheck.SignatureUtils;
import com.brinovik.face.utils.UrlEncoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class RetrofitClient {
    private static Retrofit retrofit;
    /**
     * Base for the Retrofit built here; FaceService paths that start with "/" resolve from this
     * host's root.
     */
    public static final String BASE_URL = "https://face-api.example";
    /**
     * Sent as the detProbThreshold form field by regist and recognize; String.valueOf(0.90) yields
     * "0.9".
     */
    public static final double detProbThreshold = 0.90; //检测阈值
    /**
     * Sent only by recognize, as the similarity field; String.valueOf gives "0.96".
     */
    public static final double minSimilarity = 0.96;  //相似度阈值
    /**
     * Sent by recognize as the predictionCount field, as the text "10".
     */
    private static final int predictCount = 10; //预测人脸数量 10
    // 获取 Retrofit 实例
    public static Retrofit getRetrofitInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a thread
        // that waited on the lock from building a second instance after another thread has already
        // built one.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    // HEADERS level logs request and response lines with their headers but not the
                    // bodies, so image bytes and JSON payloads stay out of the log.
                    interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // OkHttp runs application interceptors in the order they are added, so the
                    // logging interceptor sees each request before HeaderInterceptor and
                    // BaseHeaderInterceptor change it. Connect, write and read each time out after
                    // 5 seconds; an upload that stalls longer fails into the caller's error path.
                    OkHttpClient.Builder builder = clientBuilder
                            .addInterceptor(interceptor)
                            .addInterceptor(new HeaderInterceptor())
                            .addInterceptor(new BaseHeaderInterceptor())
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .writeTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS);

                    // The Gson converter turns response bodies into the bean types. The RxJava2
                    // adapter lets FaceService methods return Observable, which emits an error for
                    // a non-2xx status unless the method returns a raw Response.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(builder.build())
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * Fire-and-forget upload to the "faceTemp" bucket. On success the returned file id goes onto
     * the FaceLog singleton, which is then inserted. Failures are only logged, and the caller gets
     * no result.
     */
    public static void uploadTemp(Context context, File file) {
        Map<String, String> params = new HashMap<>();
        params.put("bucket", "faceTemp");
        params.put("type", "faceTemp");

        // 创建文件部分的 RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // 创建 multipart 表单，字段名为 file
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestFile)
                .build();


        // Uses the Retrofit from UploadRetrofitClient rather than the one built in this class, so
        // sys/file/upload resolves against that client's base URL.
        RetrofitClient.FaceService service = UploadRetrofitClient.get(context.getApplicationContext()).create(RetrofitClient.FaceService.class);
        // params goes through @HeaderMap, so bucket and type travel as HTTP headers. The
        // hand-built multipart form is the whole @Body.
        Observable<FileUploadModel> uploadResponse = service.uploadImg(params, body);
        uploadResponse.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // If getData() returns null, the exception thrown here is passed by RxJava to
                    // the error consumer below and is logged there.
                    String data = response.getData().getId();
                    // 处理上传的临时图片 ID
                    FaceLog.getInstance().setRegisteredFaceImageId(data);
                    // The id is set on the same singleton before insert() runs on it.
                    FaceLog log = FaceLog.getInstance();
                    log.insert();
                }, throwable -> {
                    // 处理错误
                    Log.e("uploadTemp", String.valueOf(throwable.getMessage()), throwable);
                });

    }

    /**
     * Second stage of regist, reached only after the recognition service has accepted the face. It
     * uploads the file to the "face" bucket, then PUTs the new file id as the user's face.
     * listener gets onSucc(null) only when the PUT answers with code 200.
     */
    private static void oldFaceRegist(File file,Listener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("bucket", "face");
        params.put("type", "face");

        // 创建文件部分的 RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // 创建 multipart 表单，字段名为 file
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestFile)
                .build();

        // Uses RetrofitManager's Retrofit, not getRetrofitInstance, so both calls in this chain go
        // to that client's base URL.
        FaceService service = RetrofitManager.getRetrofit().create(FaceService.class);
        Observable<FileUploadModel> uploadResponse = service.uploadImg(params, body);
        // observeOn(io) keeps the flatMap body, with its prefs and store writes, off the main
        // thread.
        Observable<BaseResponse> postOverall = uploadResponse.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(response -> {
                    String data = response.getData().getId();
                    // 处理上传的人脸图片 ID
                    UserInfoStore.getInstance().getFaceRegisterInfo().setFacial(data);
                    // map is sent as the (empty) header map of postUserFace. The map named headers
                    // is serialised by fastjson into the JSON body, with the keys type, facial and
                    // userId.
                    Map<String, String> map = new HashMap<>();
                    Map<String, String> headers = new HashMap<>();
                    headers.put("type", "CompreFace");
                    headers.put("facial", data);
                    // This reads the "user_id" key, while the other methods here read "userid".
                    headers.put("userId", SharedPrefs.getStringValue("user_id"));
                    RequestBody registFaceBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(headers));
                    // A new SimpleDateFormat is built per call because the class is not
                    // thread-safe. The update time is written here and written again after a 200
                    // response.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    UserInfoStore.getInstance().setFaceUpdatetime(formatter.format(new Date()));
                    SharedPrefs.putBooleanValue("face_has_exist",true);
                    return service.postUserFace(registFaceBody, map);
                });
        postOverall.observeOn(AndroidSchedulers.mainThread())
                .subscribe(postResponse -> {
                    // Success is judged by the code field in the response body, not by the HTTP
                    // status. Any other code hands the server's msg to onErro.
                    if (200 == postResponse.getCode()) {
                        // The try catches an exception thrown by the listener, so it is printed
                        // instead of reaching the error consumer. In that case the second
                        // timestamp write is skipped.
                        try {
                            listener.onSucc(null);
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            UserInfoStore.getInstance().setFaceUpdatetime(formatter1.format(new Date()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        listener.onErro(postResponse.getMsg());
                    }
                }, throwable -> {
                    // 处理错误
                    throwable.printStackTrace();
                    // Transport failures, non-2xx statuses and exceptions from the flatMap all end
                    // here with the throwable's message.
                    listener.onErro(throwable.getMessage());
                });
    }
    /**
     * 更新人员信息
     *
     */
    @SuppressLint("CheckResult")
    public static void updateUserinfo() {
        // Both values are read when the method is called, not when the request runs. The X-HOST
        // value is base_url passed through UrlEncoder with false.
        String serviceUrl = UrlEncoder.encode(SharedPrefs.getStringValue("base_url"), false);
        String userId = SharedPrefs.getStringValue("userid");
        FaceService service = RetrofitClient.getRetrofitInstance().create(FaceService.class);

        // getSalt returns the raw Response, so both the Service-Time header and the body can be
        // read. The salt and that header feed the signing step.
        service.getSalt()
                .flatMap(response -> {
                    // May be null if the server omits the header; the value is passed to
                    // SignatureUtils.buildSignature as is.
                    String serverTime = response.headers().get("Service-Time");
                    Log.d("Service-Time", "原始服务时间戳: " + serverTime);
                    try {
                        // A non-2xx salt response becomes an Observable.error, so the update call
                        // is never made.
                        if (response.isSuccessful()) {
                            // 获取响应体字符串并解析获取 salt
                            String responseBody = response.body().string();
                            // The salt is the "data" field of the JSON body; for {"data":"abc"} it
                            // is "abc".
                            String salt = JSON.parseObject(responseBody).getString("data");
                            Log.d("Salt", "获取到 Salt: " + salt);

                            // 使用 salt 和服务时间生成 AK 和 MD5
                            String ak = SignatureUtils.buildSignature(serverTime, salt);
                            // ak becomes the TOKEN header and the MD5 of the salt becomes X-KEY;
                            // each of these four chains signs with the same pair.
                            String md5 = SignatureUtils.md5Hex(salt);

                            // 调用更新接口，传入生成的 AK、MD5 和服务地址
                            return service.updateUserInfo(ak, md5, serviceUrl, userId);
                        } else {
                            return Observable.error(new Exception("Failed to fetch salt"));
                        }
                    } catch (Exception e) {
                        // Errors from reading or parsing the body, or from signing, end the chain
                        // in the error consumer instead of crashing.
                        return Observable.error(e);
                    }
                })
                .subscribeOn(Schedulers.io())  // 在 IO 线程中执行请求
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程中处理结果
                .subscribe(response -> {
                    // Only success is logged. A response without success, or a throwable, leaves
                    // no effect apart from the printed stack trace.
                    if (response.isSuccess()){
                        Log.i("updateUserinfo","更新成功");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 注册人脸，成功后再将图片上传并提交到人脸接口。
     */
    @SuppressLint("CheckResult")
    public static void regist(File file,Listener listener) {
        // The X-HOST value and the user id are read once, when regist is called.
        String serviceUrl = UrlEncoder.encode(SharedPrefs.getStringValue("base_url"), false);

        String userId = SharedPrefs.getStringValue("userid");
        FaceService service = RetrofitClient.getRetrofitInstance().create(FaceService.class);

        service.getSalt()
                .flatMap(response -> {
                    String serverTime = response.headers().get("Service-Time");
                    Log.d("Service-Time", "原始服务时间戳: " + serverTime);
                    try {
                        if (response.isSuccessful()) {
                            // 获取响应体字符串并解析获取 salt
                            String responseBody = response.body().string();
                            String salt = JSON.parseObject(responseBody).getString("data");
                            Log.d("Salt", "获取到 Salt: " + salt);

                            // 使用 salt 和服务时间生成 AK 和 MD5
                            String ak = SignatureUtils.buildSignature(serverTime, salt);
                            String md5 = SignatureUtils.md5Hex(salt);

                            // 将 File 转换为 MultipartBody.Part
                            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
                            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);

                            // 创建其他请求字段的 RequestBody
                            RequestBody userSignBody = RequestBody.create(MediaType.parse("text/plain"), userId);
                            RequestBody detProbThresholdBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RetrofitClient.detProbThreshold));

                            // 调用注册接口，传入生成的 AK、MD5 和服务地址
                            return service.registerFace(ak, md5, serviceUrl, userSignBody, detProbThresholdBody, filePart);
                        } else {
                            return Observable.error(new Exception("Failed to fetch salt"));
                        }
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                }).subscribeOn(Schedulers.io())  // 在 IO 线程中执行请求
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程中处理结果
                .subscribe(response -> {
                    // Only on success does the chain move on to oldFaceRegist, which uploads the
                    // same file a second time and then calls the listener. Any failure reaches the
                    // listener here and stops the flow.
                    if (response.isSuccess()){
                        oldFaceRegist(file,listener);
                    }else {
                        listener.onErro(response.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    listener.onErro(throwable.getMessage());
                });

    }



    @SuppressLint("CheckResult")
    public static void recognize(Context context,File file, Listener<List<RecognizeResult>> listener) {
        // The timestamp is taken before the salt round trip, so any span measured from it includes
        // both requests.
        FaceLog.getInstance().setRecognitionTime(System.currentTimeMillis());
        String serviceUrl = UrlEncoder.encode(SharedPrefs.getStringValue("base_url"), false);
        SharedPrefs.getStringValue("userid");
        FaceService service = RetrofitClient.getRetrofitInstance().create(FaceService.class);

        service.getSalt()
                .flatMap(response -> {
                    String serverTime = response.headers().get("Service-Time");
                    Log.d("Service-Time", "原始服务时间戳: " + serverTime);

                    try {
                        if (response.isSuccessful()) {
                            // 获取响应体字符串并解析获取 salt
                            String responseBody = response.body().string();
                            String salt = JSON.parseObject(responseBody).getString("data");
                            Log.d("Salt", "获取到 Salt: " + salt);

                            // 使用 salt 和服务时间生成 AK 和 MD5
                            String ak = SignatureUtils.buildSignature(serverTime, salt);
                            String md5 = SignatureUtils.md5Hex(salt);

                            // 将 File 转换为 MultipartBody.Part
                            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
                            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);

                            // 创建其他请求字段的 RequestBody
                            RequestBody predictCountBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RetrofitClient.predictCount));
                            RequestBody detProbThresholdBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RetrofitClient.detProbThreshold));
                            RequestBody similarityBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RetrofitClient.minSimilarity));

                            // 调用人脸识别接口，传入生成的 AK、MD5 和服务地址
                            return service.recognizeFace(ak, md5, serviceUrl, predictCountBody, detProbThresholdBody, similarityBody, filePart);
                        } else {
                            return Observable.error(new Exception("Failed to fetch salt"));
                        }
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                })// 在 IO 线程中执行请求
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // On success the data list is passed to the listener as is; otherwise the
                    // server's msg is passed.
                    if (response.isSuccess()) {
                        listener.onSucc(response.getData());
                    } else {
                        listener.onErro(response.getMsg());
                    }
                }, throwable -> {
                    // 处理错误
                    throwable.printStackTrace();
                    // The host passed in is that of BASE_URL, here "face-api.example". Unlike the
                    // other callbacks, the message comes from
                    // ResponseErrorInterceptor.buildErrorMessage rather than straight from the
                    // throwable.
                    String msg = ResponseErrorInterceptor.buildErrorMessage(context.getApplicationContext(), Uri.parse(BASE_URL).getHost(), false, throwable.getMessage());

                    listener.onErro(msg);
                });
    }

    /**
     * userIds is sent unchanged as an application/json body, so the caller must pass JSON text.
     */
    public static void getUserInfos(String userIds, Listener<List<UserInfo>> listener) {
        FaceService service = RetrofitClient.getRetrofitInstance().create(FaceService.class);

        service.getSalt()
                .flatMap(response -> {
                    String serverTime = response.headers().get("Service-Time");
                    Log.d("Service-Time", "原始服务时间戳: " + serverTime);

                    try {
                        if (response.isSuccessful()) {
                            // 获取响应体字符串并解析获取 salt
                            String responseBody = response.body().string();
                            String salt = JSON.parseObject(responseBody).getString("data");
                            Log.d("Salt", "获取到 Salt: " + salt);

                            // 使用 salt 和服务时间生成 AK 和 MD5
                            String ak = SignatureUtils.buildSignature(serverTime, salt);
                            String md5 = SignatureUtils.md5Hex(salt);

                            // 创建 RequestBody，包装 JSON 格式内容
                            MediaType mediaType = MediaType.parse("application/json");
                            // base_url is read inside the flatMap, that is when the request runs,
                            // unlike the other methods, which read it at call time.
                            String xHost = SharedPrefs.getStringValue("base_url");
                            String serviceUrl = UrlEncoder.encode(xHost, false);
                            String serviceHost = UrlEncoder.encode(xHost, true);
                            RequestBody requestBody = RequestBody.create(mediaType, userIds);

                            // 调用接口，传入生成的 AK、MD5 和服务地址
                            return service.getUserInfos(ak, md5, serviceUrl, serviceHost, requestBody);
                        } else {
                            return Observable.error(new Exception("Failed to fetch salt"));
                        }
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                })
                .subscribeOn(Schedulers.io())  // 在 IO 线程中执行请求
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程中处理结果
                .subscribe(response -> {
                    // Results are handed over on the main thread in the same way as in recognize.
                    if (response.isSuccess()) {
                        listener.onSucc(response.getData());
                    } else {
                        listener.onErro(response.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    listener.onErro(throwable.getMessage());
                });
    }


    /**
     * Callback that carries a success flag and a message; nothing in this class calls it.
     */
    public interface OnCompleteListener {
        void onComplete(boolean success,String msg);
    }

    /**
     * Results arrive on the Android main thread. Each method that takes a Listener calls at most
     * one of its two methods per request, and the regist flow passes null to onSucc.
     */
    public interface Listener<R> {

        void onSucc(R r);

        void onErro(String msg);


    }

    /**
     * Retrofit API for both backends. Which host a method reaches depends on the Retrofit instance
     * that created the service, and paths with a leading "/" drop any path in that base URL.
     */
    public interface FaceService {
        /**
         * 文件上传
         */
        @POST("sys/file/upload")
        Observable<FileUploadModel> uploadImg(@HeaderMap Map<String, String> headers,
                                              @Body RequestBody requestBody);

        /**
         * 提交人脸
         */
        @PUT("/sys/face")
        Observable<BaseResponse> postUserFace(@Body RequestBody body,@HeaderMap Map<String, String> headers);

        /**
         * Typed as Response<ResponseBody>, so a non-2xx status is emitted as a normal value rather
         * than an error, which is why the callers check isSuccessful.
         */
        @GET("/api/auth/getSalt")
        Observable<Response<ResponseBody>> getSalt();

        // 人脸注册接口
        @Multipart
        @POST("/api/v1/recognition/faces")
        Observable<ApiResponse> registerFace(
                @Header("TOKEN") String ak,
                @Header("X-KEY") String md5,
                @Header("X-HOST") String xHost,
                @Part("userSign") RequestBody userSign,
                @Part("detProbThreshold") RequestBody detProbThreshold,
                @Part MultipartBody.Part file
        );

        // 人脸识别接口
        @Multipart
        @POST("/api/v1/recognition/recognize")
        Observable<ApiResponse<List<RecognizeResult>>> recognizeFace(
                @Header("TOKEN") String ak,
                @Header("X-KEY") String md5,
                @Header("X-HOST") String xHost,
                @Part("predictionCount") RequestBody predictionCount,
                @Part("detProbThreshold") RequestBody detProbThreshold,
                @Part("similarity") RequestBody similarity,
                @Part MultipartBody.Part file
        );

        // 更新人员信息接口
        @GET("/api/v1/update/userInfo/{userId}")
        Observable<ApiResponse> updateUserInfo(
                @Header("TOKEN") String ak,
                @Header("X-KEY") String md5,
                @Header("X-HOST") String xHost,
                @Path("userId") String userId
        );

        /**
         * Retrofit appends serviceUrl as ?serviceUrl=... to the URL and URL-encodes the value,
         * while X-HOST travels as a header.
         */
        @POST("/api/v1/find/userInfo")
        Observable<ApiResponse<List<UserInfo>>> getUserInfos(@Header("TOKEN") String ak,
                                                       @Header("X-KEY") String md5,
                                                       @Header("X-HOST") String xHost,
                                                       @Query("serviceUrl") String serviceUrl,
                                                       @Body RequestBody requestBody);


    }

}
