/*
 * Registers and unregisters this device's push client id with the server. registerPush and
 * unregisterPush build a JSON body from the saved username, the app mark and the id, and add a
 * bearer header from the saved token. They send it through the Retrofit HomeService on the io
 * scheduler and report to the given CustomObserver. unregisterPushSync instead posts to a URL
 * built from the given base URL, using the given token, on a new thread with its own client, and
 * only logs the result.
 */
package app.core;

import com.alibaba.fastjson.JSONObject;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.prevention.mvp.model.api.service.HomeService;

import app.base.LogHelper;
import app.base.SharedPrefs;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.brinovik.commonsdk.core.AppConfig;
import com.brinovik.module_hybird.http.RetrofitManager;

public abstract class PushHelper {
   public static void registerPush(String cid, CustomObserver observer) {
      JSONObject params = new JSONObject();

      // A failure while filling params is only printed. The request is still sent with whatever
      // fields were set before the failure.
      try {
         String userCode = SharedPrefs.getStringValue("username");
         params.put("userCode", userCode);
         params.put("appMark", AppConfig.APP_MARK);
         params.put("clientNo", cid);
         // ext tells the server the platform and package name. unregisterPush sends no ext.
         Map ext = new HashMap();
         ext.put("osType", "Android");
         ext.put("packageName", App.getInstance().getApplication().getPackageName());
         params.put("ext", ext);
         LogHelper.verbose("PushHelper", "registerPush -> userCode=" + userCode + ", cid=" + cid);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The body is serialized after the try block, so it contains every field that was put before
      // any exception.
      RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toJSONString());
      Map headers = new HashMap();
      headers.put("Authorization", "Bearer " + SharedPrefs.getStringValue("token"));
      // Subscribes and observes on io, so the observer's callbacks run off the main thread.
      RetrofitManager.getInstance().create(HomeService.class).registerPush(headers, body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(observer);
   }

   public static void unregisterPush(String cid, CustomObserver observer) {
      JSONObject params = new JSONObject();

      try {
         String userCode = SharedPrefs.getStringValue("username");
         // A null id falls back to the one saved under getui_push_cid. An empty string is sent as
         // it is.
         if (cid == null) {
            cid = SharedPrefs.getStringValue("getui_push_cid");
         }

         params.put("userCode", userCode);
         params.put("appMark", AppConfig.APP_MARK);
         params.put("clientNo", cid);
         LogHelper.verbose("PushHelper", "unregisterPush -> userCode=" + userCode + ", cid=" + cid);
      } catch (Exception e) {
         e.printStackTrace();
      }

      RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toJSONString());
      Map headers = new HashMap();
      headers.put("Authorization", "Bearer " + SharedPrefs.getStringValue("token"));
      RetrofitManager.getInstance().create(HomeService.class).unregisterPush(headers, body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(observer);
   }

   /**
    * Returns as soon as the thread starts. The request runs on that thread, and the caller
    * receives no result.
    */
   public static void unregisterPushSync(String baseUrl, String token, String cid) {
      // A blank base URL, token or id skips the request with only a warning.
      if (!StringUtils.isBlank(baseUrl) && !StringUtils.isBlank(token) && !StringUtils.isBlank(cid)) {
         String url;
         if (baseUrl.endsWith("/")) {
            url = baseUrl + "gw/newmsg/api/message/unregister";
         } else {
            url = baseUrl + "/gw/newmsg/api/message/unregister";
         }

         JSONObject params = new JSONObject();

         try {
            params.put("userCode", SharedPrefs.getStringValue("username"));
            params.put("appMark", AppConfig.APP_MARK);
            params.put("clientNo", cid);
         } catch (Exception e) {
            e.printStackTrace();
         }

         LogHelper.verbose("PushHelper", "unregisterPushSync -> url=" + url + ", cid=" + cid);
         final String requestUrl = url;
         Thread thread = new Thread((Runnable)(new Runnable() {
            public void run() {
               try {
                  RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toJSONString());
                  Request request = (new Request.Builder()).url(requestUrl).post(body).addHeader("Authorization", "Bearer " + token).addHeader("Content-Type", "application/json;charset=UTF-8").build();
                  // A fresh client with ten-second connect and read timeouts. None of the
                  // interceptors or SSL settings from the other clients are added to it.
                  OkHttpClient client = (new okhttp3.OkHttpClient.Builder()).connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).build();
                  okhttp3.Response response = client.newCall(request).execute();
                  LogHelper.verbose("PushHelper", "unregisterPushSync -> response code=" + response.code());
                  // Only the status code is logged; the body is never read.
                  response.close();
               } catch (Exception e) {
                  LogHelper.debug("PushHelper", "unregisterPushSync -> failed: " + e.getMessage());
               }

            }
         }), "push-unregister");
         thread.start();
      } else {
         LogHelper.warning("PushHelper", "unregisterPushSync -> 参数不完整，跳过");
      }
   }
}
