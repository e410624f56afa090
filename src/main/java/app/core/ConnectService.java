/*
 * Holds one shared HTTP client with five-second connect, read and write timeouts, a response-error
 * interceptor and the socket factory, trust manager and hostname verifier from SSLSocketClient. It
 * uses that client for two checks against a server. hasH5Config blocks the calling thread while it
 * fetches a config file and inspects its first bytes. probeUrl returns a Single that sends a HEAD
 * request on the io scheduler while a loading popup shows on the main thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.brinovik.commonsdk.http.SSLSocketClient;

import com.lxj.xpopup.impl.LoadingPopupView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import net.landevex.ResponseErrorInterceptor;

import app.base.LogHelper;

import com.lxj.xpopup.XPopup;

public abstract class ConnectService {
   /**
    * Built once per process. Every request here goes through it or through a builder copied from
    * it, so the timeouts and the interceptor apply to both checks.
    */
   private static final OkHttpClient client = (new OkHttpClient.Builder()).connectTimeout(5L, TimeUnit.SECONDS).readTimeout(5L, TimeUnit.SECONDS).writeTimeout(5L, TimeUnit.SECONDS).addInterceptor(new ResponseErrorInterceptor()).sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager()).hostnameVerifier(SSLSocketClient.getHostnameVerifier()).build();

   public static boolean hasH5Config(String baseUrl) {
      if (baseUrl != null && !baseUrl.isEmpty()) {
         String configUrl;
         if (baseUrl.endsWith("/")) {
            configUrl = baseUrl + "__system_env_/config.json";
         } else {
            configUrl = baseUrl + "/__system_env_/config.json";
         }

         try {
            Request request = (new Request.Builder()).url(configUrl).get().build();
            // Uses a copy of the shared client with redirects turned off, so a 3xx answer counts
            // as no config instead of being followed. execute() is synchronous, so this method
            // must not run on the Android main thread.
            Response response = client.newBuilder().followRedirects(false).followSslRedirects(false).build().newCall(request).execute();

            try {
               if (response.code() >= 200 && response.code() < 300 && response.body() != null) {
                  // Only one read of at most 512 bytes is done. It may return fewer bytes than the
                  // body holds, but the first non-blank character is all the check needs.
                  byte[] buffer = new byte[512];
                  int read = response.body().byteStream().read(buffer);
                  if (read > 0) {
                     // True only when the text, after trimming whitespace, starts with "{",
                     // meaning it looks like a JSON object. A 2xx HTML page gives false.
                     return (new String(buffer, 0, read, StandardCharsets.UTF_8)).trim().startsWith("{");
                  }
               }
            } finally {
               response.close();
            }
         } catch (Exception e) {
            // Any exception, whether from the network or from building the request, is logged and
            // falls through to false.
            LogHelper.verbose("ConnectService", "hasH5Config 探测失败: " + configUrl + " -> " + e.getMessage());
         }
      }
      return false;
   }

   public static Single<Boolean> probeUrl(FragmentActivity activity, String url) {
      LoadingPopupView loadingView = (new XPopup.Builder(activity)).dismissOnTouchOutside(false).asLoading();
      // The popup must be shown on the main thread. When called from any other thread, the show is
      // posted to the main looper.
      if (Looper.myLooper() == Looper.getMainLooper()) {
         loadingView.show();
      } else {
         (new Handler(Looper.getMainLooper())).post(() -> loadingView.show());
      }

      // HEAD fetches only the status and headers. The request is built now but sent only when the
      // Single is subscribed.
      Request request = (new Request.Builder()).url(url).head().build();
      return Single.fromCallable(() -> {
         try (Response response = client.newCall(request).execute()) {
            // isSuccessful is true for codes 200 through 299. An IOException maps to false, while
            // other exceptions reach the subscriber as an error.
            return response.isSuccessful();
         } catch (IOException e) {
            e.printStackTrace();
            return false;
         }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
         if (loadingView.isShow()) {
            loadingView.dismiss();
         }

      });
   }
}
