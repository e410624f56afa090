package app.core;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brinovik.commonsdk.utils.StringUtils;

import java.util.Iterator;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;
import app.base.LogHelper;
import app.base.SharedPrefs;
import app.common.ToastUtils;
import app.web.MenuNavigator;
import app.web.UrlParams;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public abstract class ScanUtils {
   public static void route(Context context, String content) {
      if (content.startsWith("api://")) {
         requestApi(content.replaceAll("api://", ""));
      } else if (content.startsWith("page://")) {
         MenuNavigator.open(context, content.replaceAll("page://", ""));
      } else {
         MenuNavigator.open(context, content);
      }
   }

   private static void requestApi(String path) {
      LogHelper.info("ScanUtils", "url=" + path);
      if (!StringUtils.isEmpty(path) || path.startsWith("http")) {
         // Each query pair becomes a top-level field of the JSON body. For example, "/x/y?a=1&b=2"
         // posts a body with fields a and b to /x/y.
         Map queryParams = UrlParams.parseQuery(path);
         JSONObject params = new JSONObject();
         if (queryParams != null && queryParams.size() > 0) {
            Iterator iterator = queryParams.keySet().iterator();

            while(iterator.hasNext()) {
               String key = (String)iterator.next();
               params.put(key, queryParams.get(key));
            }

            // The query is cut off only when it produced parameters, because the values now travel
            // in the body instead.
            path = path.split("\\?")[0];
         }

         // A path without "://" is treated as relative. "/x/y" becomes base_url + "/x/y", because
         // the leading slash is dropped before one is added.
         if (StringUtils.isNotEmpty(path) && !path.contains("://")) {
            String relativePath = path;
            if (path.startsWith("/")) {
               relativePath = path.substring(1);
            }

            path = SharedPrefs.getStringValue("base_url") + "/" + relativePath;
         }

         LogHelper.info("ScanUtils", "path = " + path + " ; params=" + params.toJSONString());
         // A new client is built and installed into OkHttpUtils on every call, replacing whatever
         // client that library held before.
         OkHttpClient client = (new okhttp3.OkHttpClient()).newBuilder().addInterceptor(new HttpLoggingInterceptor()).build();
         OkHttpUtils.initClient(client);

         try {
            PostStringBuilder requestBuilder = (PostStringBuilder)((PostStringBuilder)OkHttpUtils.postString().url(path)).content(params.toJSONString()).mediaType(MediaType.parse("application/json; charset=utf-8"));
            // The token goes only to the configured server's host and port. Scanned URLs that
            // point elsewhere are posted without it.
            if (isSameHost(path)) {
               requestBuilder.addHeader("Authorization", "Bearer " + SharedPrefs.getStringValue("token"));
            }
            requestBuilder.build().execute(new StringCallback() {
               @Override
               public void onError(Call call, Exception e, int id) {
                  e.printStackTrace();
                  LogHelper.info("ScanUtils", " onError=" + e.getMessage());
               }

               @Override
               public void onResponse(String response, int id) {
                  this.handleResponse((String)response, id);
               }

               public void handleResponse(String response, int id) {
                  LogHelper.info("ScanUtils", " onResponse=" + response);
               }
            });
         } catch (Exception e) {
            e.printStackTrace();
         }

      } else {
         ToastUtils.showContentToast("接口地址需以http开始");
      }
   }

   private static boolean isSameHost(String url) {
      okhttp3.HttpUrl target = okhttp3.HttpUrl.parse(url);
      okhttp3.HttpUrl base = okhttp3.HttpUrl.parse(SharedPrefs.getStringValue("base_url"));
      return target != null && base != null && target.host().equalsIgnoreCase(base.host()) && target.port() == base.port();
   }
}
