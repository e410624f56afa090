/*
 * Sends telemetry records to the server through `HomeService`. `sendCrashLogs` uploads one
 * crash-log JSON saved in preferences. A static flag keeps two uploads from overlapping, and the
 * saved log is cleared only when the server answers with code 200. `checkin`, `checkout` and
 * `menuAdd` build their bodies from `UserInfoStore` and send a bearer token read from preferences.
 * Any exception while building a body stops that method before a request is made. All requests are
 * subscribed and observed on RxJava's IO scheduler, so their callbacks never run on the main
 * thread.
 */
package com.brinovik.prevention.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import app.base.SharedPrefs;
import app.base.SharedPrefs;
import android.util.Log;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.commonsdk.utils.TextUtils;
import com.brinovik.module_hybird.http.RetrofitManager;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.api.service.HomeService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LogUpload {
    /**
     * Shared by every call. It is set before the log is read, and cleared on an empty log, in
     * `onError` or in `onComplete`, so a call made while an upload is in flight returns at once.
     */
    private static boolean isUploading = false;

    public static void sendCrashLogs(final Context context) {
        if (isUploading) {
            return;
        }
        isUploading = true;
        String json = SharedPrefs.getString(context, "CRASH_LOG_JSON");
        // With nothing saved, the flag is reset so that a later call can try again.
        if (TextUtils.isNullString(json)) {
            isUploading = false;
            return;
        }
        JSONObject params = new JSONObject();
        // If the saved text does not parse, the three mapped fields are missing, but the request
        // still goes out with `deptId` and the raw text below.
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            params.put("createDate", jsonObject.get("time"));
            params.put("serial", jsonObject.get("appVersion"));
            params.put("userId", jsonObject.get("userName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("deptId", "Android");
        // The full raw JSON is sent in `fieldH1`, so the server gets the whole record even when
        // the field mapping above failed.
        params.put("fieldH1", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toJSONString());
        // Uses the application context so the upload does not hold on to the caller's context.
        // Both scheduling calls use IO, so `onNext`, `onError` and `onComplete` all run on an IO
        // thread.
        RetrofitManager.getInstance(context.getApplicationContext())
                .create(HomeService.class)
                .appLogAdd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Any code other than 200 leaves the saved log in place for the next call.
                        // `isUploading` is still reset in `onComplete`.
                        if (baseResponse.getCode() == 200) {
                            Log.i("崩溃", "日志上传成功");
                            // Overwrites the saved log with an empty string rather than removing
                            // the key.
                            SharedPrefs.putString(context.getApplicationContext(), "CRASH_LOG_JSON", "");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        isUploading = false;
                        Log.i("崩溃", "日志上传失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        isUploading = false;
                        Log.i("崩溃", "日志上传完成");
                    }
                });
    }

    /**
     * Builds the check-in body: `fieldH1` holds the user code, `fieldH2` the real name, `fieldH4`
     * the unit name and `fieldH3` the company name. A missing user or unit falls back to the
     * localized "unknown" strings.
     */
    public static void checkin() {
        JSONObject jsonObject = new JSONObject();
        try {
            LoginInfo loginInfo = UserInfoStore.getInstance().getLoginInfo();
            UserInfoDetails userInfoDetails = UserInfoStore.getInstance().getUserInfoDetails();
            jsonObject.put("fieldH1", loginInfo.getUserInfo().getUserCode());
            final String userName = userInfoDetails.getUser() == null ? ContextHolder.getString2(R.string.unknow_user) : userInfoDetails.getUser().getRealName();
            jsonObject.put("fieldH2", userName);
            final String unitName = userInfoDetails.getUnit() == null ? ContextHolder.getString2(R.string.unknow_department) : userInfoDetails.getUnit().getUnitName();
            jsonObject.put("fieldH4", unitName);
            String companyName = loginInfo.getUserInfo().getOrgName();

            // When the login's org name is empty, the company unit name is used instead. A null
            // company throws here, so the catch below returns and no check-in is sent.
            jsonObject.put("fieldH3", TextUtils.isNotNull(companyName) ? companyName : userInfoDetails.getCompany().getUnitName());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString());
        Map map = new HashMap<String, String>();

        // The token is read from preferences at call time and prefixed with "Bearer ", so a
        // session that was cleared earlier sends whatever value remains.
        map.put("Authorization", "Bearer " + SharedPrefs.getStringValue("token"));
        RetrofitManager.getInstance().create(HomeService.class)
                .checkin(map, body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver());
    }

    /**
     * Sends no body: only the Authorization header identifies the session.
     */
    public static void checkout() {
        Map map = new HashMap<String, String>();

        map.put("Authorization", "Bearer " + SharedPrefs.getStringValue("token"));
        RetrofitManager.getInstance().create(HomeService.class)
                .checkout(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver());
    }

    /**
     * Records a menu opening with its name and id, along with the org and the user. It uses the
     * same "unknown" fallbacks as `checkin`, and any exception returns before the request.
     */
    public static void menuAdd(String menuName, String menuId) {
        JSONObject jsonObject = new JSONObject();
        try {
            LoginInfo loginInfo = UserInfoStore.getInstance().getLoginInfo();
            UserInfoDetails userInfoDetails = UserInfoStore.getInstance().getUserInfoDetails();
            jsonObject.put("fieldH1", menuName);
            jsonObject.put("fieldH2", menuId);
            jsonObject.put("orgId", userInfoDetails.getOrgId());
            jsonObject.put("orgName", userInfoDetails.getUnit() == null ? ContextHolder.getString2(R.string.unknow_department) : userInfoDetails.getUnit().getUnitName());
            jsonObject.put("userCode", loginInfo.getUserInfo().getUserCode());
            jsonObject.put("userName", userInfoDetails.getUser() == null ? ContextHolder.getString2(R.string.unknow_user) : userInfoDetails.getUser().getRealName());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString());
        Map map = new HashMap<String, String>();

        map.put("Authorization", "Bearer " + SharedPrefs.getStringValue("token"));
        RetrofitManager.getInstance().create(HomeService.class)
                .menuAdd(map, body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver());
    }
}
