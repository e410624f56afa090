/*
 * Sends usage and diagnostic reports through HomeService with RxJava on io threads. checkIn and
 * addMenu build JSON bodies from the login and profile data in UserInfoStore, use fallback names
 * for a missing user or unit, and add a bearer token read from the stored "token". checkOut sends
 * a checkout request and then unregisters push on a separate thread. uploadCrashLog sends the log
 * saved under CRASH_LOG_JSON, with a static flag that turns away a second call while one upload is
 * running, and blanks the saved log after a successful response.
 */
package app.core;

import android.content.Context;

import app.base.LogHelper;
import app.base.SharedPrefs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.api.service.HomeService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.brinovik.module_hybird.http.RetrofitManager;

public 
abstract class ReportUploader {
  /**
   * This keeps uploadCrashLog calls from overlapping. It is reset when there is no log to send and
   * when the upload ends.
   */
  private static boolean uploadingCrashLog = false;

    /**
     * If a profile lookup throws, nothing is sent.
     */
    public static void checkIn() {
        JSONObject params = new JSONObject();
        try {
            LoginInfo loginInfo = UserInfoStore.getInstance().getLoginInfo();
            UserInfoDetails userInfoDetails = UserInfoStore.getInstance().getUserInfoDetails();
            params.put("fieldH1", loginInfo.getUserInfo().getUserCode());
            params.put("fieldH2", userInfoDetails.getUser() == null ? ContextHolder.getString2(R.string.unknow_user) : userInfoDetails.getUser().getRealName());
            params.put("fieldH4", userInfoDetails.getUnit() == null ? ContextHolder.getString2(R.string.unknow_department) : userInfoDetails.getUnit().getUnitName());
            String projectOrgName = loginInfo.getUserInfo().getOrgName();
            // fieldH3 uses the project org name from the login info and falls back to the company
            // unit name when that name is empty.
            params.put("fieldH3", !StringUtils.isNotEmpty(projectOrgName) ? userInfoDetails.getCompany().getUnitName() : projectOrgName);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toJSONString());

        Map map = new HashMap();
        map.put("Authorization", "Bearer " + SharedPrefs.getStringValue("token"));

        RetrofitManager.getInstance().create(HomeService.class)
                .checkin(map, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver());
    }

    public static void checkOut() {
        Map map = new HashMap();
        map.put("Authorization", "Bearer " + SharedPrefs.getStringValue("token"));

        RetrofitManager.getInstance().create(HomeService.class)
                .checkout(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new CustomObserver());

        // Push unregistration runs on a new thread right away; it does not wait for the checkout
        // result.
        new Thread(() -> {
            unregisterPush();
        }).start();
    }

    //栏目
    public static void addMenu(String menuCode, String menuName) {
        JSONObject params = new JSONObject();
        LoginInfo loginInfo;
        UserInfoDetails userInfoDetails;

        try {
            loginInfo = UserInfoStore.getInstance().getLoginInfo();
            userInfoDetails = UserInfoStore.getInstance().getUserInfoDetails();

            params.put("fieldH1", menuCode);
            params.put("fieldH2", menuName);
            params.put("orgId", userInfoDetails.getOrgId());
            // A null unit falls back to the same default name that checkIn uses.
            params.put("orgName", userInfoDetails.getUnit() == null ? ContextHolder.getString2(R.string.unknow_department) : userInfoDetails.getUnit().getUnitName());
            params.put("userCode", loginInfo.getUserInfo().getUserCode());
            params.put("userName", userInfoDetails.getUser() == null ? ContextHolder.getString2(R.string.unknow_user) : userInfoDetails.getUser().getRealName());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toJSONString());

        Map map = new HashMap();
        map.put("Authorization", "Bearer " + SharedPrefs.getStringValue("token"));

        RetrofitManager.getInstance().create(HomeService.class)
                .menuAdd(map, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver());
    }

    /**
     * The flag is set before the stored log is read. An empty log resets the flag at once, so a
     * later call can check again.
     */
    public static void uploadCrashLog(Context context) {
        if (uploadingCrashLog) return;
        uploadingCrashLog = true;
        String crashContent = SharedPrefs.getString(context, "CRASH_LOG_JSON");
        if (StringUtils.isNullOrEmpty(crashContent)) {
            uploadingCrashLog = false;
            return;
        }

        // If parsing fails, the time, version and user fields are left out, but the upload still
        // goes out with the raw log text in fieldH1.
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject crashLogJSONObject = JSON.parseObject(crashContent);
            jSONObject.put("createDate", crashLogJSONObject.get("time"));
            jSONObject.put("serial", crashLogJSONObject.get("appVersion"));
            jSONObject.put("userId", crashLogJSONObject.get("userName"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        jSONObject.put("deptId", "Android");
        jSONObject.put("fieldH1", crashContent);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jSONObject.toJSONString());

        // Unlike the other reports, this one gets the Retrofit manager through the passed
        // context's application context.
        RetrofitManager.getInstance(context.getApplicationContext()).create(HomeService.class)
                .appLogAdd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onNext(BaseResponse baseResponse) {
                                   // Only code 200 clears the stored log; other codes keep it for a
                                   // later attempt.
                                   if (baseResponse.getCode() == 200) {
                                       LogHelper.info("崩溃", "日志上传成功");
                                       SharedPrefs.putString(context.getApplicationContext(), "CRASH_LOG_JSON", "");
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // The flag is cleared on error as well as on completion, so
                                   // either ending allows the next call to upload again.
                                   uploadingCrashLog = false;
                                   LogHelper.info("崩溃", "日志上传失败：" + e.getMessage());
                               }

                               @Override
                               public void onComplete() {
                                   // After a non-200 response the log is still stored, so the next
                                   // call sends it again.
                                   uploadingCrashLog = false;
                                   LogHelper.info("崩溃", "日志上传完成");
                               }
                           }
                );
    }


    /**
     * Does nothing when no push cid is stored. Otherwise it unregisters through PushHelper with an
     * observer that only logs the success message or the error.
     */
    private static void unregisterPush() {
        String cid = SharedPrefs.getStringValue("getui_push_cid");
        if (!StringUtils.isNullOrEmpty(cid)) {
            PushHelper.unregisterPush(cid, new CustomObserver() {
                @Override
                public void handleUploadResponse(BaseResponse response) {
                    LogHelper.verbose("LogUpload", "unregisterPush success: " + response.getMsg());
                }

                @Override
                public void onError(Throwable e) {
                    LogHelper.debug("LogUpload", "unregisterPush failed: " + e.getMessage());
                }
            });
        }
    }


}
