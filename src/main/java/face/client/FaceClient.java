/*
 * Sends the app's face, login and user-info requests to two servers and reports each result
 * through ResultCallback. Login, current-user lookup, file upload and face binding go to the
 * "base_url" server through a fresh service from createService. Signed calls go to the
 * "face_server" server through the shared Retrofit from getRetrofit. Each signed call first
 * fetches a salt, builds its TOKEN and X-KEY headers from that reply, and then sends the real
 * request in the same Rx chain. Work runs on the io scheduler, results reach callbacks on the
 * Android main thread, and findUserInfo reads the static loginType.
 */
package face.client;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.FileUploadModel;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.core.AuthCenterHelper;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.face.bean.ApiResponse;
import com.brinovik.face.bean.AppCurrentUserResponse;
import com.brinovik.face.bean.LoginResponse;
import com.brinovik.face.bean.RecognizeResult;
import com.brinovik.face.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.facecheck.FaceRecordReporter;
import app.facecheck.SignatureUtils;
import com.brinovik.face.utils.UrlEncoder;

import com.brinovik.commonsdk.http.BaseHeaderInterceptor;
import com.brinovik.commonsdk.http.HeaderInterceptor;

import app.network.AuthApi;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import net.landevex.ResponseErrorInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.base.DeviceUtils;
import app.base.LogHelper;
import app.base.SharedPrefs;

/**
 * Abstract and made only of static members, so everything is called on the class itself.
 */
public abstract class FaceClient {

    /**
     * Built lazily by getRetrofit and then kept for the life of the process. Its base URL comes
     * from the "face_server" preference as read at that first build, so later changes to the
     * preference have no effect. It stays null if the build throws.
     */
    private static Retrofit retrofit;
    /**
     * Written by setLoginType. findUserInfo compares it with "LOGIN", and a null value (never set)
     * counts as not "LOGIN".
     */
    private static String loginType;

    // ==================================================================================
    // 接口定义 FaceApiService
    // --- 接口定义 ---

    /**
     * 人脸API服务接口
     * 继承自AuthApi，可以使用AuthApi中定义的所有通用接口
     */

    public interface FaceApiService extends AuthApi {

        /**
         * 使用随机盐值识别人脸
         */
        @Multipart
        @POST("/api/v1/recognition/recognize")
        Observable<ApiResponse<List<RecognizeResult>>> recognizeFaces(
                @Header("TOKEN") String token,
                @Header("X-KEY") String key,
                @Header("X-HOST") String host,
                @Part("predictionCount") RequestBody predictionCount,
                @Part("detProbThreshold") RequestBody detProbThreshold,
                @Part("similarity") RequestBody similarity,
                @Part MultipartBody.Part file);

        /**
         * 使用随机盐值注册人脸
         */
        @Multipart
        @POST("/api/v1/recognition/faces")
        Observable<ApiResponse> registerFaces(
                @Header("TOKEN") String token,
                @Header("X-KEY") String key,
                @Header("X-HOST") String host,
                @Part("userSign") RequestBody userSign,
                @Part("detProbThreshold") RequestBody detProbThreshold,
                @Part MultipartBody.Part file);

        /**
         * 使用随机盐值注册设备
         */
        @POST("/api/v1/device/register")
        Observable<ApiResponse<Boolean>> registerDevice(
                @Header("TOKEN") String token,
                @Header("X-KEY") String key,
                @Header("X-HOST") String host,
                @Body RequestBody body);

        /**
         * 使用随机盐值查询用户信息
         */
        @POST("/api/v1/find/userInfo")
        Observable<ApiResponse<List<UserInfo>>> findUserInfo(
                @Header("TOKEN") String token,
                @Header("X-KEY") String key,
                @Header("X-HOST") String host,
                @Query("serviceUrl") String serviceUrl,
                @Query("deviceId") String deviceId,
                @Query("orgId") String orgId,
                @Query("departId") String departId,
                @Body RequestBody body);

        /**
         * 使用随机盐值更新用户信息
         */
        @POST("/api/v1/update/userInfo/{userId}")
        Observable<ApiResponse> updateUserInfo(
                @Header("TOKEN") String token,
                @Header("X-KEY") String key,
                @Header("X-HOST") String host,
                @Path("userId") String userId,
                @Body RequestBody body);

        /**
         * 使用随机盐值获取用户信息
         */
        @GET("/api/v1/update/userInfo/{userId}")
        Observable<ApiResponse> fetchUserInfo(
                @Header("TOKEN") String token,
                @Header("X-KEY") String key,
                @Header("X-HOST") String host,
                @Path("userId") String userId);

        // 获取随机盐
        @GET("/api/auth/getSalt")
        io.reactivex.Observable<Response<ResponseBody>> getSalt();

        // 1.上传文件
        @POST("sys/file/upload")
        Observable<FileUploadModel> uploadFile(@HeaderMap Map<String, String> headerMap, @Body RequestBody requestBody);

        // 2.更新用户人脸信息
        @PUT("/sys/face")
        Observable<BaseResponse> updateFace(@Body RequestBody body, @HeaderMap Map<String, String> headerMap);

        //根据Token获取用户信息
        @GET("/sys/user/appCurrentUser")
        Observable<AppCurrentUserResponse> getAppCurrentUser(@Header("Authorization") String token);

        // 3. 删除文件
        @DELETE("/sys/file/remove")
        Observable<BaseResponse> deleteFile(@Query("id") String id);
    }

    // --- 私有辅助方法 ---

    /**
     * 创建 Retrofit 服务
     */
    private static FaceApiService createService(String baseUrl) {
        // Builds a new OkHttpClient and Retrofit on every call, so connection pools are not shared
        // between calls. Unlike getRetrofit, BaseHeaderInterceptor is not added here. Level NONE means
        // nothing about these requests is logged.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);

        // Each of connect, write and read gets its own 5-second timeout. The network interceptor
        // uses header(), so it replaces any Cache-Control value with "no-store" on every request
        // that reaches the network.
        OkHttpClient.Builder builder;
        try {
            // 使用系统默认的证书校验
            final X509TrustManager trustManager = defaultTrustManager();
            // 创建SSL上下文
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // The trust manager from defaultTrustManager is given both to the SSL context and to
            // OkHttp's sslSocketFactory, so the handshake and OkHttp's own checks accept the same
            // server certificates.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            // 创建OkHttpClient
            builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new ResponseErrorInterceptor())  // 添加错误处理拦截器
                    // 添加网络拦截器，为请求设置缓存头
                    .addNetworkInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("Cache-Control", "no-store")
                            .build()))
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS);

            // Interface paths that start with "/" resolve against the host root and drop any path
            // in baseUrl. "sys/file/upload" is relative, so it keeps that path. Retrofit rejects a
            // base URL whose path does not end in "/", so one is appended when missing.
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            // Every call returns a separate service backed by its own client. The Gson converter
            // maps bodies to the declared bean types, and the RxJava2 adapter lets the interface
            // methods return Observable.
            return new retrofit2.Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(builder.build())
                    .build()
                    .create(FaceApiService.class);
        } catch (Exception e) {
            LogHelper.errorWithCause("RetrofitClient", "Create service failed", e);
            // If setup fails, Observable calls on the returned service emit that failure and no
            // request is sent to any server.
            return failingService(e);
        }
    }

    // 返回一个不发送请求、直接报错的服务
    private static FaceApiService failingService(Exception cause) {
        // Returns a dynamic proxy, so callers get a usable object instead of null. All of its
        // calls fail with the setup error.
        return (FaceApiService) Proxy.newProxyInstance(FaceApiService.class.getClassLoader(),
                new Class<?>[]{FaceApiService.class},
                (proxy, method, args) -> {
                    // Methods typed as Observable return an error stream, so the failure reaches
                    // the subscriber's error handler instead of being thrown where the method is
                    // called.
                    if (method.getReturnType() == Observable.class) {
                        return Observable.error(cause);
                    }
                    // Any other method throws the cause directly. For methods that declare no
                    // checked exceptions, a checked cause comes out of the proxy wrapped in
                    // UndeclaredThrowableException.
                    throw cause;
                });
    }

    // 获取系统默认的证书校验器
    private static X509TrustManager defaultTrustManager() throws Exception {
        // Uses the platform's default trust algorithm.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's installed trusted certificate
        // authorities.
        factory.init((KeyStore) null);
        // Returns the first X509TrustManager the factory yields.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Callers catch this. createService then returns a service whose calls fail, and
        // getRetrofit leaves its field null.
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Double-checked lazy build. The outer check skips the lock once the field is set, and the
     * inner check under the class lock keeps two threads from both building it.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (FaceClient.class) {
                if (retrofit == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);

                    // Same TLS, timeout and no-store setup as createService, plus
                    // BaseHeaderInterceptor placed ahead of HeaderInterceptor. OkHttp runs
                    // application interceptors in the order they were added.
                    try {
                        // 使用系统默认的证书校验
                        final X509TrustManager trustManager = defaultTrustManager();
                        // 创建SSL上下文
                        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

                        // 创建OkHttpClient
                        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                                .addInterceptor(loggingInterceptor)
                                .addInterceptor(new BaseHeaderInterceptor())
                                .addInterceptor(new HeaderInterceptor())
                                .addInterceptor(new ResponseErrorInterceptor())  // 添加错误处理拦截器
                                // 添加网络拦截器，为请求设置缓存头
                                .addNetworkInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                        .header("Cache-Control", "no-store")
                                        .build()))
                                .connectTimeout(5, TimeUnit.SECONDS)
                                .writeTimeout(5, TimeUnit.SECONDS)
                                .readTimeout(5, TimeUnit.SECONDS);

                        // Read only during the first successful build. A missing or empty value
                        // falls back to the built-in default face server.
                        String baseUrl = SharedPrefs.getStringValue("face_server");
                        if (TextUtils.isEmpty(baseUrl))
                            baseUrl = "https://face-api.example";//正式
                        // Retrofit rejects a base URL whose path does not end in "/", so one
                        // is appended when missing.
                        if (!baseUrl.endsWith("/"))
                            baseUrl = baseUrl + "/";
                        retrofit = new Retrofit.Builder()
                                .baseUrl(baseUrl)
                                .addConverterFactory(GsonConverterFactory.create())
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .client(builder.build())
                                .build();
                    } catch (Exception e) {
                        LogHelper.errorWithCause("RetrofitClient", "Initialization failed", e);
                    }
                }
            }
        }
        // Returns null if the build threw. Because the field is still null, each later call tries
        // the whole build again.
        return retrofit;
    }

    /**
     * 根据Token查询个人信息
     */

    public static void getAppCurrentUser(String token, final ResultCallback callback) {
        // The token goes into the Authorization header as passed; refreshUserInfo, for its own
        // call, adds the "Bearer " prefix itself.
        String baseUrl = SharedPrefs.getStringValue("base_url");
        // A null base_url makes createService throw inside its try block. The call below then
        // emits that error to the failure handler.
        FaceApiService apiService = createService(baseUrl);
        apiService.getAppCurrentUser(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(appCurrentUserResponse -> {
            if (appCurrentUserResponse != null) {
                // On success the caller receives the list made by toUserInfoList from the response
                // data, not the raw response.
                callback.onSuccess(AppCurrentUserResponse.toUserInfoList(appCurrentUserResponse.getData()));
            } else {
                callback.onFailure(null);
            }
        }, throwable -> {
            throwable.printStackTrace();
            // The message may be null, and the null-response branch above also passes null, so
            // callers must accept null.
            callback.onFailure(throwable.getMessage());
        });
    }

    /**
     * 登录，支持单个组织和多个组织
     */
    static void doLogin(String username, String password, String phone, String code,
                        final ResultCallback callback) {
        // Second-stage login, called by LoginObserver and LoginCallback. They pass an organization
        // or account id in the phone slot and a second id in the code slot. The mapped
        // LoginResponse goes straight to the callback, with no check for a token.
        String baseUrl = SharedPrefs.getStringValue("base_url");
        FaceApiService apiService = createService(baseUrl);
        AuthCenterHelper.login(apiService, username, password, phone, code, null)
                .map(new Function<LoginInfo, LoginResponse>() {
                    @Override
                    public LoginResponse apply(LoginInfo loginInfo) {
                        return LoginResponse.from(loginInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 不需要特殊处理
                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        // Any non-null response counts as success here, even one without an access
                        // token. The LoginCallback passed in does the token check.
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure("登录失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // 不需要特殊处理
                    }
                });
    }

    /**
     * 登录方法，返回LoginResponse对象
     *
     */
    public static void loginByAccount(String username, String password,
                                      final ResultCallback callback) {
        // First-stage login with only a username and password. LoginObserver receives the mapped
        // response and keeps the credentials, because it may need them for a second login through
        // doLogin when no token comes back.
        String baseUrl = SharedPrefs.getStringValue("base_url");
        FaceApiService apiService = createService(baseUrl);
        // 使用AuthCenterHelper的登录方法
        AuthCenterHelper.login(apiService, username, password, null, null, null)
                .map(new Function<LoginInfo, LoginResponse>() {
                    @Override
                    public LoginResponse apply(LoginInfo loginInfo) {
                        // 将LoginInfo转换为LoginResponse
                        return LoginResponse.from(loginInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginObserver(callback, username, password));
    }

    /**
     * 上传人脸图片并绑定到当前用户
     */
    private static void bindUploadedFace(File imageFile, final ResultCallback callback) {
        // The upload is tagged with "bucket" and "type" set to "face". The bearer token is read
        // from preferences when this method runs.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("bucket", "face");
        headerMap.put("type", "face");
        headerMap.put("Authorization", "Bearer " + SharedPrefs.getStringValue("token"));
        // 创建MultipartBody
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", imageFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)).build();
        String baseUrl = SharedPrefs.getStringValue("base_url");
        // 添加baseUrl校验，避免URL中出现"null"字符串
        if (baseUrl == null || baseUrl.isEmpty()) {
            // Fails before any request is sent when base_url is missing, so no service is built
            // from an empty address.
            LogHelper.debug("RetrofitClient", "baseUrl is null or empty, oldFaceRegist skipped");
            if (callback != null) {
                callback.onFailure("服务地址异常，请重新设置服务");
            }
            return;
        }
        FaceApiService faceApiService = createService(baseUrl);
        // Steps run in order: upload the image, bind the returned file id to the user with
        // updateFace, delete the previous face file, report on the main thread, and on normal
        // completion call refreshUserInfo. Each step starts only after the previous one emits. An
        // error in the upload or update skips the rest and goes to the failure handler.
        faceApiService.uploadFile(headerMap, multipartBody).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(uploadResponse -> {
            // The upload response's data id names the new file. It is sent as "facial", together
            // with the "user_id" preference, in the update body.
            String id = uploadResponse.getData().getId();
            // Left empty, so updateFace is sent with no headers of its own.
            HashMap<String, String> headerMap1 = new HashMap<>();
            Map<String, Object> map = new HashMap<>();
            map.put("type", "CompreFace");
            map.put("facial", id);
            map.put("userId", SharedPrefs.getStringValue("user_id"));
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));

            // The update time and "face_has_exist" are written only after updateFace succeeds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            // An updateFace failure ends the chain in onFailure, so the old image is kept.
            return faceApiService.updateFace(body, headerMap1).doOnNext(updateResponse -> {
                UserInfoStore.getInstance().setFaceUpdatetime(sdf.format(new Date()));
                SharedPrefs.putBooleanValue("face_has_exist", true);
            });
        }).flatMap(baseResponse -> {
            // 删除旧图片
            if (UserInfoStore.getInstance().getFaceRegisterInfo().getFacial() != null && !UserInfoStore.getInstance().getFaceRegisterInfo().getFacial().isEmpty()) {
                // The old file id is read from the stored face registration info. If the delete
                // succeeds, its BaseResponse is passed on. If it fails, the update's response is
                // passed on instead.
                return faceApiService.deleteFile(UserInfoStore.getInstance().getFaceRegisterInfo().getFacial()).onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();
                    // 即使删除失败也返回baseResponse，确保用户仍然可以继续
                    return Observable.just(baseResponse);
                });
            } else {
                return Observable.just(baseResponse);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> {
            // Both branches report success with null. Only when data is non-null is the face
            // update time written again. An exception thrown by the callback in that branch is
            // caught and printed.
            if (baseResponse != null && baseResponse.getData() != null) {
                try {
                    callback.onSuccess(null);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    UserInfoStore.getInstance().setFaceUpdatetime(sdf.format(new Date()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            callback.onSuccess(null);
        }, throwable -> {
            throwable.printStackTrace();
            // The chain ends here after an error. refreshUserInfo is passed as the completion
            // action, so it runs only when the whole chain completes normally.
            callback.onFailure(throwable.getMessage());
        }, FaceClient::refreshUserInfo);

    }

    /**
     * Sends one image to the face server for recognition. On success the callback receives the
     * result list from the response data.
     */
    public static void recognizeFace(Context context, File imageFile, ResultCallback callback) {
        // The timestamp is recorded before the file is checked, so even a rejected call updates
        // it.
        FaceRecordReporter.getInstance().setTimestamp(System.currentTimeMillis());

        // A null, missing or zero-length file is rejected without contacting any server.
        if (imageFile == null || !imageFile.exists() || imageFile.length() == 0) {
            callback.onFailure("人脸图片文件不存在或为空，请重试");
            return;
        }
        // 编码baseUrl
        String baseUrl = SharedPrefs.getStringValue("base_url");
        // Encoded with flag false for the X-HOST header. findUserInfo also encodes with flag true
        // for a query value.
        String encodedBaseUrl = UrlEncoder.encode(baseUrl, false);

        // 创建或获取 Retrofit 实例
        FaceApiService faceApiService = getRetrofit().create(FaceApiService.class);
        // getSalt must finish first, because both signature headers are computed from its reply.
        faceApiService.getSalt()
                .flatMap(response -> {
                    try {
                        if (response.isSuccessful()) {
                            // 获取到 salt
                            JSONObject resultObj = JSON.parseObject(response.body().string());
                            // The reply is JSON. Its "data" field is the salt and its "msg" field
                            // is the server time string used for signing.
                            String salt = resultObj.getString("data");
                            String timestamp = resultObj.getString("msg");
                            LogHelper.verbose("Salt", "获取到 Salt: " + salt);
                            LogHelper.verbose("Service-Time", "原始服务时间戳: " + timestamp);

                            // 构建请求参数
                            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);
                            // predictionCount, detProbThreshold and similarity are sent as
                            // plain-text parts. String.valueOf turns them into "10", "0.9" and
                            // "0.96".
                            RequestBody predictionCount = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(10));
                            RequestBody detProbThreshold = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(0.9));
                            // The TOKEN header is built from the server time and the salt. The
                            // X-KEY header is the MD5 hex of the salt alone.
                            String signatureKey = SignatureUtils.buildSignature(timestamp, salt);
                            String calculatedKey = SignatureUtils.md5Hex(salt);
                            RequestBody ss = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(0.96));
                            return faceApiService.recognizeFaces(signatureKey, calculatedKey, encodedBaseUrl, predictionCount, detProbThreshold, ss, body);
                        } else {
                            // A non-2xx salt reply becomes an error, so the subscriber's failure
                            // branch runs.
                            return Observable.error(new Exception("Failed to fetch salt"));
                        }
                    } catch (Exception e) {
                        // A parse failure, a null body or a signing error becomes an error stream
                        // instead of escaping the flatMap.
                        return Observable.error(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reply with isSuccess false reports the server's msg. Transport errors go
                    // to the throwable branch instead.
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // 使用拦截器处理错误
                    String errorMessage = ResponseErrorInterceptor.buildErrorMessage(context.getApplicationContext(), Uri.parse("https://face-api.example").getHost(), false, throwable.getMessage());
                    // The error text is built by ResponseErrorInterceptor for the host of the
                    // built-in default face server, not for the configured "face_server" value.
                    callback.onFailure(errorMessage);
                });
    }

    /**
     * 注册人脸图片到服务器
     *
     */
    public static void enrollFace(File imageFile, final ResultCallback callback) {
        // Registers the image on the face server under the "userid" preference. It then binds the
        // same file to the user on the base_url server through bindUploadedFace.
        String baseUrl = SharedPrefs.getStringValue("base_url");
        String encodedBaseUrl = UrlEncoder.encode(baseUrl, false);
        String userId = SharedPrefs.getStringValue("userid");

        // 创建或获取 Retrofit 实例
        FaceApiService faceApiService = getRetrofit().create(FaceApiService.class);

        faceApiService.getSalt()
                .flatMap(response -> {
                    try {
                        if (response.isSuccessful()) {
                            // 获取到 salt
                            JSONObject resultObj = JSON.parseObject(response.body().string());
                            String salt = resultObj.getString("data");
                            String timestamp = resultObj.getString("msg");
                            LogHelper.verbose("Salt", "获取到 Salt: " + salt);
                            LogHelper.verbose("Service-Time", "原始服务时间戳: " + timestamp);

                            // 构建请求参数
                            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);
                            // toTextBody sends an empty string when "userid" is unset.
                            RequestBody name = toTextBody(userId);
                            RequestBody detProbThreshold = toTextBody(String.valueOf(0.9));
                            String signatureKey = SignatureUtils.buildSignature(timestamp, salt);
                            String calculatedKey = SignatureUtils.md5Hex(salt);
                            return faceApiService.registerFaces(signatureKey, calculatedKey, encodedBaseUrl, name, detProbThreshold, body);
                        } else {
                            // 处理 Salt 获取失败的情况
                            return Observable.error(new Exception("Failed to fetch salt")); // 抛出异常，触发 onError
                        }
                    } catch (Exception e) {
                        // 捕获其他可能的异常
                        return Observable.error(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // bindUploadedFace runs only after the face server accepts the image.
                            // It reports to the same callback, so the caller sees success only
                            // once the upload and binding also succeed.
                            if (response == null || !response.isSuccess()) {
                                callback.onFailure(response != null ? response.getMsg() : "注册失败");
                            } else {
                                // 人脸注册成功，绑定文件到用户
                                bindUploadedFace(imageFile, callback);
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            // Uses a fixed text when the throwable has no message.
                            callback.onFailure(throwable.getMessage() != null ? throwable.getMessage() : "未知错误");
                        }
                );
    }

    /**
     * 注册设备
     */
    public static void registerDevice(String unitId, final ResultCallback callback) {
        // 创建或获取 Retrofit 实例
        FaceApiService faceApiService = getRetrofit().create(FaceApiService.class);

        // Registers this device on the face server. The JSON body carries the given unit id as
        // "userSign" and this device's id as "deviceId".
        faceApiService.getSalt()
                .flatMap(response -> {
                    try {
                        if (response.isSuccessful()) {
                            JSONObject resultObj = JSON.parseObject(response.body().string());
                            String salt = resultObj.getString("data");
                            String timestamp = resultObj.getString("msg");
                            LogHelper.verbose("Salt", "获取到 Salt: " + salt);
                            LogHelper.verbose("Service-Time", "原始服务时间戳: " + timestamp);

                            // 对baseUrl进行编码
                            String baseUrl = SharedPrefs.getStringValue("base_url");
                            // Read inside the flatMap, so the value in force when the salt arrives
                            // is used.
                            String encodedBaseUrl = UrlEncoder.encode(baseUrl, false);

                            // 获取设备ID
                            String deviceId = DeviceUtils.getDeviceUuid(ContextHolder.getContext());

                            JSONObject bodyJson = new JSONObject();
                            bodyJson.put("userSign", unitId);
                            bodyJson.put("deviceId", deviceId);

                            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyJson.toString());
                            String signatureKey = SignatureUtils.buildSignature(timestamp, salt);
                            String calculatedKey = SignatureUtils.md5Hex(salt);
                            return faceApiService.registerDevice(signatureKey, calculatedKey, encodedBaseUrl, body);
                        } else {
                            return Observable.error(new Exception("Failed to fetch salt"));
                        }
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // On success the callback receives the Boolean data from the response.
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    callback.onFailure(throwable.getMessage());
                });
    }

    /**
     * 设置登录类型
     *
     * @param type 登录类型，如"LOGIN"
     */
    public static void setLoginType(String type) {
        // A plain static write with no synchronization. findUserInfo reads it only when its salt
        // reply arrives.
        loginType = type;
    }

    /**
     * Fetches the current user from the base_url server and stores it. It then pushes that user's
     * organization list, stamped with this device's id, to the face server. If the update is
     * rejected or errors, fetchUserInfo is tried. There is no callback, so no caller ever sees a
     * failure.
     */
    public static void refreshUserInfo() {
        String baseUrl = SharedPrefs.getStringValue("base_url");
        String url = UrlEncoder.encode(baseUrl, false);
        String realUserId = SharedPrefs.getStringValue("userid");
        FaceClient.FaceApiService apiService = getRetrofit().create(FaceClient.FaceApiService.class);
        // apiService targets the face server; baseUrlService targets the base_url server.
        FaceClient.FaceApiService baseUrlService = FaceClient.createService(baseUrl);
        // This call comes first because its data is stored in UserInfoStore and then reused as the
        // body of updateUserInfo.
        baseUrlService
                .getAppCurrentUser("Bearer " + SharedPrefs.getStringValue("token"))
                .flatMap(new Function<AppCurrentUserResponse, ObservableSource<Response<ResponseBody>>>() {
                    @Override
                    public ObservableSource<Response<ResponseBody>> apply(AppCurrentUserResponse appCurrentUserResponse) throws Exception {
                        // If the response has no data, the store keeps its earlier details, and
                        // the update below sends those.
                        if (appCurrentUserResponse != null && appCurrentUserResponse.getData() != null) {
                            UserInfoStore.getInstance().setUserInfoDetails(appCurrentUserResponse.getData());
                            LogHelper.info("setUserinfo", "用户信息已更新");
                        }
                        // The salt is fetched from the face server whatever the current-user call
                        // returned.
                        return apiService.getSalt();
                    }
                })
                .flatMap(response -> {
                    try {
                        if (response.isSuccessful()) {
                            // 获取到salt
                            JSONObject resultObj = JSON.parseObject(response.body().string());
                            String salt = resultObj.getString("data");
                            String timestamp = resultObj.getString("msg");
                            LogHelper.verbose("Salt", "获取到 Salt: " + salt);
                            LogHelper.verbose("Service-Time", "原始服务时间戳: " + timestamp);

                            // 更新用户信息
                            List<UserInfo> list = AppCurrentUserResponse.toUserInfoList(UserInfoStore.getInstance().getUserInfoDetails());
                            // Each entry gets this device's id and a null deviceReg before
                            // serialization.
                            for (UserInfo userInfo : list) {
                                userInfo.setDeviceId(DeviceUtils.getDeviceUuid(ContextHolder.getContext()));
                                userInfo.setDeviceReg(null);
                            }
                            String orgInfo = JSON.toJSONString(list);
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), orgInfo);
                            String signatureKey = SignatureUtils.buildSignature(timestamp, salt);
                            String calculatedKey = SignatureUtils.md5Hex(salt);
                            // The path user id is the "userid" preference. X-HOST carries base_url
                            // encoded with flag false.
                            return apiService.updateUserInfo(signatureKey, calculatedKey, url, realUserId, body);
                        } else {
                            return Observable.error(new Exception("Failed to fetch salt"));
                        }
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        LogHelper.info("updateUserinfo", "更新成功");
                    } else {
                        // fetchUserInfo makes its own signed request with a new salt and only logs
                        // the outcome.
                        fetchUserInfo(); // 如果更新失败，尝试获取用户信息
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    fetchUserInfo(); // 如果发生异常，尝试获取用户信息
                });
    }

    /**
     * Looks up user info on the face server. The serviceUrl argument is sent unchanged as the JSON
     * body, while the "serviceUrl" query carries base_url encoded with flag true.
     */
    public static void findUserInfo(String serviceUrl, final ResultCallback callback) {
        // 创建或获取 Retrofit 实例
        FaceApiService faceApiService = getRetrofit().create(FaceApiService.class);

        faceApiService.getSalt()
                .flatMap(response -> {
                    try {
                        if (response.isSuccessful()) {
                            // 获取到 salt
                            JSONObject resultObj = JSON.parseObject(response.body().string());
                            String salt = resultObj.getString("data");
                            String timestamp = resultObj.getString("msg");
                            LogHelper.verbose("Salt", "获取到 Salt: " + salt);
                            LogHelper.verbose("Service-Time", "原始服务时间戳: " + timestamp);

                            // 使用JSON格式
                            MediaType mediaType = MediaType.parse("application/json");
                            // 获取 baseUrl
                            String baseUrl = SharedPrefs.getStringValue("base_url");
                            // The same base_url is encoded two ways: flag false for the X-HOST
                            // header and flag true for the serviceUrl query.
                            String encodedBaseUrl = UrlEncoder.encode(baseUrl, false);
                            String encodedServerUrl = UrlEncoder.encode(baseUrl, true);
                            // The raw device id is passed as the deviceId query. Retrofit encodes
                            // @Query values itself.
                            String encodedDeviceId = DeviceUtils.getDeviceUuid(ContextHolder.getContext());

                            String encodedServiceUrl = encodedServerUrl;

                            // 将serviceUrl作为JSON字符串传递
                            RequestBody body = RequestBody.create(mediaType, serviceUrl);

                            // 确定组织ID和部门ID字段的值
                            String orgId = "";
                            // For "LOGIN", empty orgId and departId are sent. Otherwise the
                            // "accountId" and "unitid" preferences are used, so an unset loginType
                            // also picks them.
                            String departId = "";

                            // 非LOGIN登录类型时，使用accountId作为orgId
                            if (!"LOGIN".equals(loginType)) {
                                orgId = SharedPrefs.getStringValue("accountId");
                            }

                            // 非LOGIN登录类型时，使用unitid作为departId
                            if (!"LOGIN".equals(loginType)) {
                                departId = SharedPrefs.getStringValue("unitid");
                            }

                            // 使用包含baseUrl和deviceId作为URL参数的方法
                            String signatureKey = SignatureUtils.buildSignature(timestamp, salt);
                            String calculatedKey = SignatureUtils.md5Hex(salt);
                            return faceApiService.findUserInfo(
                                    signatureKey,
                                    calculatedKey,
                                    encodedBaseUrl,
                                    encodedServiceUrl,
                                    encodedDeviceId,
                                    orgId,
                                    departId,
                                    body);
                        } else {
                            // 处理 Salt 获取失败的情况
                            return Observable.error(new Exception("Failed to fetch salt"));
                        }
                    } catch (Exception e) {
                        // 捕获其他可能的异常
                        return Observable.error(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // On success the callback receives the UserInfo list from the response data.
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    callback.onFailure(throwable.getMessage());
                });
    }

    // 创建RequestBody的辅助方法
    private static RequestBody toTextBody(String text) {
        // Null becomes an empty string, so the part is always present.
        if (text == null) {
            text = "";
        }
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    /**
     * 获取用户信息详情
     */
    private static void fetchUserInfo() {
        // Fallback for refreshUserInfo. It fetches the user's info from the face server with a
        // fresh salt; the result is only logged and errors are only printed.
        String baseUrl = SharedPrefs.getStringValue("base_url");
        String url = UrlEncoder.encode(baseUrl, false);
        String realUserId = SharedPrefs.getStringValue("userid");
        FaceClient.FaceApiService apiService = getRetrofit().create(FaceClient.FaceApiService.class);

        apiService.getSalt()
                .flatMap(response -> {
                    try {
                        if (response.isSuccessful()) {
                            JSONObject resultObj = JSON.parseObject(response.body().string());
                            String salt = resultObj.getString("data");
                            String timestamp = resultObj.getString("msg");
                            LogHelper.verbose("Salt", "获取到 Salt: " + salt);
                            LogHelper.verbose("Service-Time", "原始服务时间戳: " + timestamp);

                            String signatureKey = SignatureUtils.buildSignature(timestamp, salt);
                            String calculatedKey = SignatureUtils.md5Hex(salt);
                            return apiService.fetchUserInfo(signatureKey, calculatedKey, url, realUserId);
                        } else {
                            return Observable.error(new Exception("Failed to fetch salt"));
                        }
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        LogHelper.info("updateUserinfo", "更新成功");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

    }

    /**
     * 结果回调接口
     */
    public interface ResultCallback {
        /**
         * The type of data depends on the call: a List for recognition and lookups, a Boolean for
         * device registration, a LoginResponse for logins and null after face binding.
         */
        void onSuccess(Object data);

        /**
         * May receive null, because several callers pass a throwable's message straight through.
         */
        void onFailure(String errorMsg);
    }

    // 从嵌套公司结构中查找第一个有效的公司（递归查找）
    static LoginResponse.Company findFirstCompany(List<LoginResponse.Company> companies) {
        // Null or empty input returns null.
        if (companies == null || companies.isEmpty()) {
            return null;
        }

        // Depth-first search in list order that returns the first company with no children.
        // Example: [A(children [B(children [C]), D]), E] returns C.
        for (LoginResponse.Company company : companies) {
            // 如果当前公司有子公司，递归查找；子公司中没有结果时检查下一个公司
            if (company.getChildren() != null && !company.getChildren().isEmpty()) {
                LoginResponse.Company childCompany = findFirstCompany(company.getChildren());
                if (childCompany != null) {
                    return childCompany;
                }
                // Moves to the next sibling only when a child subtree returned null.
                continue;
            }

            // 如果没有子公司，返回当前公司
            return company;
        }

        // Reached only when the loop found nothing to return.
        return null;
    }

}
