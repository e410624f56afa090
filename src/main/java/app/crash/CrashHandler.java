/*
 * Records an uncaught exception as a JSON crash report, stores it and passes it to the uploader,
 * then lets the previous default handler finish the crash. init installs the shared singleton as
 * the process-wide handler and keeps the prior one. uncaughtException calls handleCrash, which
 * fills the single crashInfo object with the stack text, app and device fields and a dump of Build
 * fields; saveCrashLog then stores it under CRASH_LOG_JSON. Because crashInfo is reused, keys from
 * an earlier report stay unless they are overwritten.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.xutils.common.util.LogUtil;

import app.base.DeviceUtils;
import app.base.LogHelper;
import app.base.SharedPrefs;
import app.base.UrlUtils;
import app.core.ReportUploader;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "v6.a";
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    // CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();

    /**
     * Set only by init, which is also the only place the handler is installed; the report builders
     * use it for package, device and preference lookups.
     */
    private Context context;
    private JSONObject crashInfo;
    private SimpleDateFormat dateFormat;

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        crashInfo = new JSONObject();
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Captured before the replacement so the crash can still reach the system handler or an
        // earlier handler after the report is made.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Ignore BadTokenException raised by the X5 debug plugin
        if (ex instanceof WindowManager.BadTokenException) {
            // The stack text is null when the chain holds an UnknownHostException with no message,
            // hence the null check. Such a chain yields only that message, so the plugin name
            // cannot match and the crash is still reported.
            String stackTrace = getStackTraceString(ex);
            if (stackTrace != null && stackTrace.contains("tbs.debug.plugin.ContextHolder")) {
                LogHelper.warningWithCause(TAG, "Ignored X5 debug plugin BadTokenException", ex);
                return;
            }
        }
        
        handleCrash(ex);
        try {
            // Waits 1.5 s after the report has been saved and handed to ReportUploader before
            // passing the crash on. An interrupt restores the thread's interrupt flag, ends the
            // wait early and still continues to the hand-off.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LogHelper.warningWithCause(TAG, "Thread interrupted during crash handling", e);
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "Unexpected error during crash handling", e);
        }
        if (mDefaultHandler != null) {
            // 交给系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, clears UrlUtils and ends the process itself; System.exit
            // runs if killProcess returns.
            UrlUtils.clear();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Returns the message of the first UnknownHostException along the cause chain, which may be
     * null, and otherwise the full printed stack trace. Null input gives an empty string, and a
     * failure while printing gives that failure's message.
     */
    private static String getStackTraceString(Throwable tr) {
        try {
            if (tr == null) {
                return "";
            }
            Throwable t = tr;
            while (t != null) {
                if (t instanceof UnknownHostException) {
                    return t.getMessage();
                }
                t = t.getCause();
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            return sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    /**
     * 自定义错误处理
     */
    private boolean handleCrash(Throwable ex) {
        // The order matters: content is set first, then the device fields, and only then is the
        // whole object serialized and stored.
        if (ex == null) {
            return false;
        } else {
            crashInfo.put("content", getStackTraceString(ex));
            collectDeviceInfo(context);
            saveCrashLog(ex);
            return true;
        }
    }

    /**
     * 收集设备参数信息
     */
    private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the text null, and versionCode becomes its
                // decimal string, so 42 gives "42".
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";

                // These keys are written only when the package lookup succeeds. A failure is
                // logged and skips all of them, while deviceExtInfo below is still collected.
                crashInfo.put("logType", "crash");
                crashInfo.put("logId", UUID.randomUUID().toString());
                crashInfo.put("time", dateFormat.format(new Date()));
                crashInfo.put("platform", "Android");
                crashInfo.put("systemVersion", Build.VERSION.RELEASE);
                crashInfo.put("deviceBrand", Build.BRAND);
                crashInfo.put("deviceModel", Build.MODEL);
                crashInfo.put("deviceId", DeviceUtils.getDeviceUuid(context));
                crashInfo.put("appName", ctx.getPackageName());
                crashInfo.put("appVersion", versionName);
                crashInfo.put("versionCode", versionCode);
                crashInfo.put("userName", SharedPrefs.getString(context, "username"));
                crashInfo.put("userId", SharedPrefs.getString(context, "user_id"));

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("an error occured when collect package info", e);
        }
        // Reads every field declared on Build by reflection, keyed by field name. Each field has
        // its own try, so a null value (whose toString throws) or an access failure drops only
        // that entry.
        Field[] fields = Build.class.getDeclaredFields();
        JSONObject extInfo = new JSONObject();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                extInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("an error occured when collect crash info", e);
            }
        }
        crashInfo.put("deviceExtInfo", extInfo);
    }

    /**
     * 保存崩溃日志
     */
    private void saveCrashLog(Throwable ex) {
        // The serialized report is stored in preferences before the upload is requested.
        SharedPrefs.putString(context, "CRASH_LOG_JSON", crashInfo.toString());
        ReportUploader.uploadCrashLog(context);
    }
}
