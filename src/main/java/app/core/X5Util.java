/*
 * Sets up the X5 web core from QbSdk and gets a local core installed when needed. initX5
 * configures the environment, and starts a TBS download when view init reports the system WebView
 * instead of X5. installFromCache, on a pool thread, picks a core file whose MD5 matches the
 * download config, copying the downloaded file into the cache directory first when only that copy
 * is valid. installLocal resets QbSdk and installs the file. An install code of 200 sets
 * IS_X5_INSTALLED and shows a dialog offering an app restart.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.commonsdk.utils.FileUtils;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.commonsdk.view.avtivity.DialogActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.download.bean.DownloadConfig;

import app.base.LogHelper;
import app.base.SharedPrefs;
import app.base.UrlUtils;
import app.x5.download.X5DownloadHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class X5Util {
   /**
    * Set only from onCoreInitFinished, so calls to initX5 that come before that callback run the
    * setup again.
    */
   private static boolean initialized = false;

   static void startX5(Context context) {
      startX5Download(context);
   }

   /**
    * Reads the digits between "tbs_core_" and the next "_". "tbs_core_046011_x.tbs" gives 46011,
    * and a path without that pattern gives 0. A digit run too long for int throws
    * NumberFormatException.
    */
   public static int parseTbsVersion(String path) {
      Matcher matcher = Pattern.compile("tbs_core_(\\d+)_").matcher(path);
      return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
   }

   /**
    * Each line gets a "\n" appended, so the result ends with a newline even when the file does
    * not. On any error the result is "", since text is set only after the whole file has been
    * read.
    */
   public static String readAssetText(Application application, String fileName) {
      String text = "";

      try {
         InputStream stream = application.getAssets().open(fileName);
         StringBuilder builder = new StringBuilder();
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));

         String line;
         while((line = reader.readLine()) != null) {
            builder.append(line);
            builder.append('\n');
         }

         text = builder.toString();
         reader.close();
         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return text;
   }

   /**
    * Checks ABIs in the device's preference order and returns at the first match. A device listing
    * arm64-v8a first yields "arm64", "armeabi-v7a" matches "armeabi", and an x86-only device gives
    * "unknown".
    */
   public static String getCpuAbi() {
      String[] abis = Build.SUPPORTED_ABIS;
      int count = abis.length;

      for(int i = 0; i < count; ++i) {
         String abi = abis[i];
         if (abi.contains("arm64")) {
            return "arm64";
         }

         if (abi.contains("armeabi")) {
            return "armeabi";
         }
      }

      return "unknown";
   }

   public static void initX5(Context context) {
      if (!initialized) {
         HashMap settings = new HashMap();
         Boolean enabled = true;
         settings.put("use_speedy_classloader", enabled);
         settings.put("use_dexloader_service", enabled);
         QbSdk.initTbsSettings(settings);
         // Allows core downloads over mobile data as well as Wi-Fi.
         QbSdk.setDownloadWithoutWifi(true);
         QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            public void onCoreInitFinished() {
               LogHelper.info("X5Util", "X5内核初始化完成");
               X5Util.initialized = true;
            }

            public void onViewInitFinished(boolean isX5) {
               LogHelper.info("X5Util", isX5 ? "X5内核" : "Webview内核");
               // Falling back to the system WebView triggers a core download through startX5.
               if (!isX5) {
                  X5Util.startX5(context);
               }
            }
         });
      }
   }

   public static void installFromCache() {
      // Runs off the calling thread; a new cached pool is created on each call.
      Executors.newCachedThreadPool().execute(new Runnable() {
         public void run() {
            String downloadPath = SharedPrefs.getStringValue("X5_DOWNLOAD_PATH");
            String tempPath = SharedPrefs.getStringValue("X5_DOWNLOAD_PATH_TEMP");
            // The cache copy is tried first. The downloaded file is used only when the copy is
            // missing or its MD5 differs; it is then copied into the cache, and that path is saved
            // as the new copy. When neither file is valid, nothing happens.
            if (X5Util.isLocalCoreValid(tempPath)) {
               LogHelper.info("X5Util", "开始安装1：" + tempPath);
               X5Util.installLocal(App.getInstance().getApplication(), tempPath);
            } else if (X5Util.isLocalCoreValid(downloadPath)) {
               LogHelper.info("X5Util", "开始安装2：" + tempPath);
               String copiedPath = FileUtils.copyFileToCacheDir(App.getInstance().getApplication(), downloadPath);
               SharedPrefs.putStringValue("X5_DOWNLOAD_PATH_TEMP", copiedPath);
               X5Util.installLocal(App.getInstance().getApplication(), copiedPath);
            }

         }
      });
   }

   private static void installLocal(Application application, String path) {
      // Does nothing once IS_X5_INSTALLED has been stored as true.
      if (!SharedPrefs.getBooleanValue("IS_X5_INSTALLED")) {
         try {
            QbSdk.setTbsListener(new TbsListener() {
               public void onDownloadFinish(int code) {
                  LogHelper.info("X5Util", "onDownloadFinish=" + code);
               }

               public void onDownloadProgress(int progress) {
                  LogHelper.info("X5Util", "onDownloadProgress=" + progress);
               }

               public void onInstallFinish(int code) {
                  // Only code 200 counts as a finished install. The flag check keeps the restart
                  // dialog from showing twice, and removing the temp path stops a later reinstall
                  // from it.
                  if (code == 200) {
                     LogHelper.info("X5Util", "x5 onInstallFinish");
                     if (SharedPrefs.getBooleanValue("IS_X5_INSTALLED")) {
                        LogHelper.info("X5Util", "x5 core has installed");
                     } else {
                        SharedPrefs.putBooleanValue("IS_X5_INSTALLED", true);
                        SharedPrefs.removeValue("X5_DOWNLOAD_PATH_TEMP");
                        // The restart happens only when the user taps the dialog's button.
                        DialogActivity.show(application, ContextHolder.getString2(R.string.x5_core_installed_restart), new View.OnClickListener() {
                           public void onClick(View view) {
                              UrlUtils.restartApp();
                           }
                        });
                     }
                  }

               }
            });
            int version = parseTbsVersion(path);
            long size = (new File(path)).length();
            StringBuilder builder = new StringBuilder();
            builder.append("local size = ");
            builder.append(size);
            builder.append("path =");
            builder.append(path);
            builder.append(";version = ");
            builder.append(version);
            LogHelper.info("X5Util", builder.toString());
            // QbSdk is reset before the local install, using the version parsed from the file
            // name.
            QbSdk.reset(application);
            QbSdk.installLocalTbsCore(application, version, path);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Valid only when a download config exists, the file exists and its MD5 equals the one in the
    * config.
    */
   public static boolean isLocalCoreValid(String path) {
      DownloadConfig config = X5DownloadHelper.getInstance().getDownloadConfig();
      if (config != null) {
         if (!(new File(path)).exists()) {
            return false;
         } else {
            String fileMd5 = FileMd5Util.getFileMd5(path);
            LogHelper.info("X5Util", "path=" + path + " fileMD5=" + fileMd5);
            return !StringUtils.isNotEmpty(path) ? false : config.getMd5().equals(fileMd5);
         }
      } else {
         return false;
      }
   }

   private static void startX5Download(Context context) {
      // The needDownload result is only logged. The reset and startDownload run either way.
      Boolean needDownload = TbsDownloader.needDownload(context, TbsDownloader.DOWNLOAD_OVERSEA_TBS);
      LogHelper.info("X5Util", "" + needDownload.toString());
      QbSdk.reset(context);
      TbsDownloader.startDownload(context);
   }
}
